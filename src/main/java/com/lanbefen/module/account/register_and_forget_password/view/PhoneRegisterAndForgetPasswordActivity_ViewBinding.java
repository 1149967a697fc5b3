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
 * Class description：The view binding class of PhoneRegisterAndForgetPassword view.
 */
public class PhoneRegisterAndForgetPasswordActivity_ViewBinding implements Unbinder {
    private PhoneRegisterAndForgetPasswordActivity target;

    private View nextButtonView;
    private View gpRegisterButtonView;

    public PhoneRegisterAndForgetPasswordActivity_ViewBinding(final PhoneRegisterAndForgetPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.activity_phone_register_title_bar, StringDecoder.decode(""), TitleBar.class);
        target.mPhoneNum = ViewFinder.findRequiredViewAsType(source, R.id.activity_phone_register_phone_num, StringDecoder.decode(""), InputView.class);
        target.mVerifyCode = ViewFinder.findRequiredViewAsType(source, R.id.activity_phone_register_verified_code, StringDecoder.decode(""), InputView.class);
        view = ViewFinder.findRequiredView(source, R.id.activity_phone_register_btn_next, StringDecoder.decode(""));
        target.mBtnNext = ViewFinder.castView(view, R.id.activity_phone_register_btn_next, StringDecoder.decode(""), TextView.class);
        nextButtonView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickPhoneRegister(clickedView);
            }
        });
        target.mTips = ViewFinder.findRequiredViewAsType(source, R.id.activity_gp_register_tips, StringDecoder.decode(""), TextView.class);
        view = ViewFinder.findRequiredView(source, R.id.activity_use_gp_register, StringDecoder.decode(""));
        target.mGPRegister = ViewFinder.castView(view, R.id.activity_use_gp_register, StringDecoder.decode(""), TextView.class);
        gpRegisterButtonView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickGPRegister(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        PhoneRegisterAndForgetPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
        this.target = null;

        target.mTitleBar = null;
        target.mPhoneNum = null;
        target.mVerifyCode = null;
        target.mBtnNext = null;
        target.mTips = null;
        target.mGPRegister = null;

        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
        gpRegisterButtonView.setOnClickListener(null);
        gpRegisterButtonView = null;
    }
}
