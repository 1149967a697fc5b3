package com.lanbefen.module.account.register_and_forget_password.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cooaay.binding.ViewClickListener;
import com.cooaay.binding.ViewFinder;
import com.cooaay.text.StringDecoder;
import com.cooaay.widget.InputView;
import com.lanbefen.R;
import com.lanbefen.widget.TitleBar;

/**
 * The view binding class of GPRegister view.
 */
public class GPRegisterActivity_ViewBinding implements Unbinder {
    private GPRegisterActivity target;

    private View registerButtonView;
    private View phoneRegisterButtonView;

    public GPRegisterActivity_ViewBinding(final GPRegisterActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.activity_gp_register_title_bar, StringDecoder.decode(""), TitleBar.class);
        target.mUserId = ViewFinder.findRequiredViewAsType(source, R.id.activity_gp_register_user_id, StringDecoder.decode(""), InputView.class);
        target.mPassword = ViewFinder.findRequiredViewAsType(source, R.id.activity_gp_register_password, StringDecoder.decode(""), InputView.class);
        target.mPasswordAgain = ViewFinder.findRequiredViewAsType(source, R.id.activity_gp_register_password_again, StringDecoder.decode(""), InputView.class);
        target.mTips = ViewFinder.findRequiredViewAsType(source, R.id.activity_gp_register_tips, StringDecoder.decode(""), TextView.class);
        view = ViewFinder.findRequiredView(source, R.id.activity_gp_register_btn_register, StringDecoder.decode(""));
        target.mBtnRegister = ViewFinder.castView(view, R.id.activity_gp_register_btn_register, StringDecoder.decode(""), TextView.class);
        registerButtonView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickGPRegister(clickedView);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.activity_gp_register_use_phone_register, StringDecoder.decode(""));
        target.mBtnRegisterByMobileNum = ViewFinder.castView(view, R.id.activity_gp_register_use_phone_register, StringDecoder.decode(""), TextView.class);
        phoneRegisterButtonView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickPhoneRegister(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        GPRegisterActivity target = this.target;
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.mTitleBar = null;
        target.mUserId = null;
        target.mPassword = null;
        target.mPasswordAgain = null;
        target.mTips = null;
        target.mBtnRegister = null;
        target.mBtnRegisterByMobileNum = null;

        registerButtonView.setOnClickListener(null);
        registerButtonView = null;
        phoneRegisterButtonView.setOnClickListener(null);
        phoneRegisterButtonView = null;
    }
}
