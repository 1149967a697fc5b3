package com.lanbefen.module.account.login.view;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cooaay.binding.ViewClickListener;
import com.cooaay.binding.ViewFinder;
import com.cooaay.text.StringDecoder;
import com.cooaay.widget.HeaderView;
import com.cooaay.widget.InputView;
import com.lanbefen.R;
import com.lanbefen.widget.RootLayout;
import com.lanbefen.widget.TitleBar;

/**
 * Class description: The view binding class of login view
 */
public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View loginButtonView;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.mInputUserId = ViewFinder.findRequiredViewAsType(source, R.id.activity_login_input_user_id, StringDecoder.decode(""), InputView.class);
        target.mInputPassword = ViewFinder.findRequiredViewAsType(source, R.id.activity_login_input_password, StringDecoder.decode(""), InputView.class);
        target.mHeader = ViewFinder.findRequiredViewAsType(source, R.id.activity_login_head, StringDecoder.decode(""), HeaderView.class);
        target.mScrollView = ViewFinder.findRequiredViewAsType(source, R.id.activity_login_scroll_view, StringDecoder.decode(""), ScrollView.class);
        target.mRoot = ViewFinder.findRequiredViewAsType(source, R.id.activity_login_root, StringDecoder.decode(""), RootLayout.class);
        target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.activity_login_title_bar, StringDecoder.decode(""), TitleBar.class);
        view = ViewFinder.findRequiredView(source, R.id.activity_login_btn_login, StringDecoder.decode(""));
        target.mBtnLogin = ViewFinder.castView(view, R.id.activity_login_btn_login, StringDecoder.decode(""), TextView.class);
        loginButtonView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLogin(clickedView);
            }
        });
        target.mTvTips = ViewFinder.findRequiredViewAsType(source, R.id.tv_tips, StringDecoder.decode(""), TextView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.mInputUserId = null;
        target.mInputPassword = null;
        target.mHeader = null;
        target.mScrollView = null;
        target.mRoot = null;
        target.mTitleBar = null;
        target.mBtnLogin = null;
        target.mTvTips = null;

        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
    }
}
