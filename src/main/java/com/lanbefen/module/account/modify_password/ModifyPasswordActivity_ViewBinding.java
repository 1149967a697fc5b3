/*
 * Binds a password-change screen's title bar, three password inputs and finish button onto a
 * ModifyPasswordActivity, and sends finish-button taps to its onClickModify method. Each lookup by
 * id throws during construction if the view is missing or has the wrong type, so all activity
 * fields are set before any click can arrive. unbind clears those fields and the listener, and it
 * may run only once.
 */
package com.lanbefen.module.account.modify_password;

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
 * The view binding class of Modify password view.
 */
public class ModifyPasswordActivity_ViewBinding implements Unbinder {
    private ModifyPasswordActivity target;

    /**
     * Remembered only so unbind can detach the listener it carries.
     */
    private View finishView;

    public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.activity_modify_password_top_bar, StringResolver.decode(""), TitleBar.class);
        target.mOldPwdInput = Utils.findRequiredViewAsType(source, R.id.activity_modify_password_old_password, StringResolver.decode(""), InputView.class);
        target.mNewPwdInput = Utils.findRequiredViewAsType(source, R.id.activity_modify_password_new_password, StringResolver.decode(""), InputView.class);
        target.mNewPwdInput2 = Utils.findRequiredViewAsType(source, R.id.activity_modify_password_new_password_again, StringResolver.decode(""), InputView.class);
        view = Utils.findRequiredView(source, R.id.activity_modify_password_finish, StringResolver.decode(""));
        target.mFinish = Utils.castView(view, R.id.activity_modify_password_finish, StringResolver.decode(""), TextView.class);
        finishView = view;
        // The listener captures the final target parameter, not the field, so it still reaches the
        // activity until it is removed in unbind.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickModify(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ModifyPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException(StringResolver.decode(""));
        // Cleared before the fields so that a repeat unbind throws at the check above.
        this.target = null;

        target.mTitleBar = null;
        target.mOldPwdInput = null;
        target.mNewPwdInput = null;
        target.mNewPwdInput2 = null;
        target.mFinish = null;

        finishView.setOnClickListener(null);
        finishView = null;
    }
}
