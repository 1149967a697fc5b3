/*
 * Wires the login screen's views into fields of a LoginActivity and sends taps on the login button
 * to its onClickLogin method. The constructor looks up each view by id in the given source view
 * and stores it on the activity. It keeps the login button in its own field so that unbind can
 * detach the click listener later. unbind undoes this once: it clears every field it set and drops
 * the listener, and after that the binding cannot be used again.
 */
package com.lanbefen.module.account.login.view;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.cooaay.en.StringResolver;
import com.cooaay.widget.HeaderView;
import com.cooaay.widget.InputView;
import com.lanbefen.R;
import com.lanbefen.widget.RootLayout;
import com.lanbefen.widget.TitleBar;

/**
 * Class description: The view binding class of login view
 */
public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind runs; a null value means the binding has already been released.
     */
    private LoginActivity target;

    private View loginButtonView;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // Butter Knife's required lookup throws if the id is missing from the source view or the
        // view has a different type, so every field is set before the constructor returns.
        target.mInputUserId = Utils.findRequiredViewAsType(source, R.id.activity_login_input_user_id, StringResolver.decode(""), InputView.class);
        target.mInputPassword = Utils.findRequiredViewAsType(source, R.id.activity_login_input_password, StringResolver.decode(""), InputView.class);
        target.mHeader = Utils.findRequiredViewAsType(source, R.id.activity_login_head, StringResolver.decode(""), HeaderView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.activity_login_scroll_view, StringResolver.decode(""), ScrollView.class);
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.activity_login_root, StringResolver.decode(""), RootLayout.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.activity_login_title_bar, StringResolver.decode(""), TitleBar.class);
        view = Utils.findRequiredView(source, R.id.activity_login_btn_login, StringResolver.decode(""));
        target.mBtnLogin = Utils.castView(view, R.id.activity_login_btn_login, StringResolver.decode(""), TextView.class);
        // Kept so unbind can remove the listener, because the anonymous listener holds a reference
        // to the activity.
        loginButtonView = view;
        // The debouncing listener filters rapid repeated taps before it calls doClick, so a burst
        // of taps does not reach onClickLogin several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickLogin(clickedView);
            }
        });
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, StringResolver.decode(""), TextView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call finds target already null and fails here instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException(StringResolver.decode(""));
        this.target = null;

        target.mInputUserId = null;
        target.mInputPassword = null;
        target.mHeader = null;
        target.mScrollView = null;
        target.mRoot = null;
        target.mTitleBar = null;
        target.mBtnLogin = null;
        target.mTvTips = null;

        // Clearing the listener stops the button from keeping the released activity reachable.
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
    }
}
