/*
 * Connects a registration screen's views to a GPRegisterActivity and routes two buttons to it: the
 * register button to onClickGPRegister and the phone-registration button to onClickPhoneRegister.
 * The constructor fills seven activity fields from the source view. It also keeps the two
 * clickable views in its own fields, which is the only state it holds besides the activity. unbind
 * must be called at most once; it nulls the same seven fields and removes both listeners.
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
 * The view binding class of GPRegister view.
 */
public class GPRegisterActivity_ViewBinding implements Unbinder {
    private GPRegisterActivity target;

    /**
     * This field and the one below exist only so unbind can reach the two buttons and remove their
     * listeners.
     */
    private View registerButtonView;
    private View phoneRegisterButtonView;

    public GPRegisterActivity_ViewBinding(final GPRegisterActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.activity_gp_register_title_bar, StringResolver.decode(""), TitleBar.class);
        target.mUserId = Utils.findRequiredViewAsType(source, R.id.activity_gp_register_user_id, StringResolver.decode(""), InputView.class);
        target.mPassword = Utils.findRequiredViewAsType(source, R.id.activity_gp_register_password, StringResolver.decode(""), InputView.class);
        target.mPasswordAgain = Utils.findRequiredViewAsType(source, R.id.activity_gp_register_password_again, StringResolver.decode(""), InputView.class);
        target.mTips = Utils.findRequiredViewAsType(source, R.id.activity_gp_register_tips, StringResolver.decode(""), TextView.class);
        // Looked up untyped first, so the same View can be cast into mBtnRegister and also given a
        // listener.
        view = Utils.findRequiredView(source, R.id.activity_gp_register_btn_register, StringResolver.decode(""));
        target.mBtnRegister = Utils.castView(view, R.id.activity_gp_register_btn_register, StringResolver.decode(""), TextView.class);
        registerButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickGPRegister(clickedView);
            }
        });
        // The local view variable is reused for the second button, because registerButtonView
        // already keeps the first.
        view = Utils.findRequiredView(source, R.id.activity_gp_register_use_phone_register, StringResolver.decode(""));
        target.mBtnRegisterByMobileNum = Utils.castView(view, R.id.activity_gp_register_use_phone_register, StringResolver.decode(""), TextView.class);
        phoneRegisterButtonView = view;
        // This is a separate listener instance, so each button reaches its own activity method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickPhoneRegister(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        GPRegisterActivity target = this.target;
        // Because target is nulled on the next line, a second unbind always fails here.
        if (target == null) throw new IllegalStateException(StringResolver.decode(""));
        this.target = null;

        target.mTitleBar = null;
        target.mUserId = null;
        target.mPassword = null;
        target.mPasswordAgain = null;
        target.mTips = null;
        target.mBtnRegister = null;
        target.mBtnRegisterByMobileNum = null;

        // Both listeners are removed because each anonymous listener references the activity.
        registerButtonView.setOnClickListener(null);
        registerButtonView = null;
        phoneRegisterButtonView.setOnClickListener(null);
        phoneRegisterButtonView = null;
    }
}
