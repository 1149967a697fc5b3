/*
 * Binds a phone-number and verification-code screen to a PhoneRegisterAndForgetPasswordActivity.
 * Its title bar, the two inputs, a tips text and two buttons are looked up by id in the source
 * view and stored on the activity. The next button calls onClickPhoneRegister and the other button
 * calls onClickGPRegister, each through its own debouncing listener. Both button views are kept
 * here so unbind can detach the listeners after clearing the six activity fields; a second unbind
 * throws.
 */
package com.lanbefen.module.account.register_and_forget_password.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.cooaay.en.StringResolver;
import com.cooaay.widget.InputView;
import com.lanbefen.R;
import com.lanbefen.widget.TitleBar;

/**
 * Class description：The view binding class of PhoneRegisterAndForgetPassword view.
 */
public class PhoneRegisterAndForgetPasswordActivity_ViewBinding implements Unbinder {
    private PhoneRegisterAndForgetPasswordActivity target;

    /**
     * Kept only for unbind, which must reach the views to remove the listeners that hold the
     * activity.
     */
    private View nextButtonView;
    private View gpRegisterButtonView;

    public PhoneRegisterAndForgetPasswordActivity_ViewBinding(final PhoneRegisterAndForgetPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.activity_phone_register_title_bar, StringResolver.decode(""), TitleBar.class);
        target.mPhoneNum = Utils.findRequiredViewAsType(source, R.id.activity_phone_register_phone_num, StringResolver.decode(""), InputView.class);
        target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.activity_phone_register_verified_code, StringResolver.decode(""), InputView.class);
        // Looked up untyped first so the same View can be both cast into mBtnNext and given a
        // listener.
        view = Utils.findRequiredView(source, R.id.activity_phone_register_btn_next, StringResolver.decode(""));
        target.mBtnNext = Utils.castView(view, R.id.activity_phone_register_btn_next, StringResolver.decode(""), TextView.class);
        nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickPhoneRegister(clickedView);
            }
        });
        // This lookup sits between the two buttons; no lookup depends on another, so their order
        // does not affect the result.
        target.mTips = Utils.findRequiredViewAsType(source, R.id.activity_gp_register_tips, StringResolver.decode(""), TextView.class);
        view = Utils.findRequiredView(source, R.id.activity_use_gp_register, StringResolver.decode(""));
        target.mGPRegister = Utils.castView(view, R.id.activity_use_gp_register, StringResolver.decode(""), TextView.class);
        gpRegisterButtonView = view;
        // This debouncing listener is separate from the next button's listener, so the two buttons
        // do not share click filtering through one instance.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickGPRegister(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        PhoneRegisterAndForgetPasswordActivity target = this.target;
        // Guards against a second unbind, since target is set to null right after this check.
        if (target == null) throw new IllegalStateException(StringResolver.decode(""));
        this.target = null;

        target.mTitleBar = null;
        target.mPhoneNum = null;
        target.mVerifyCode = null;
        target.mBtnNext = null;
        target.mTips = null;
        target.mGPRegister = null;

        // Without clearing these, the views would keep the activity reachable through the
        // listeners.
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
        gpRegisterButtonView.setOnClickListener(null);
        gpRegisterButtonView = null;
    }
}
