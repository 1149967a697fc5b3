package com.lanbefen.module.account.modify_password;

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
 * The view binding class of Modify password view.
 */
public class ModifyPasswordActivity_ViewBinding implements Unbinder {
    private ModifyPasswordActivity target;

    private View finishView;

    public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = ViewFinder.findRequiredViewAsType(source, R.id.activity_modify_password_top_bar, StringDecoder.decode(""), TitleBar.class);
        target.mOldPwdInput = ViewFinder.findRequiredViewAsType(source, R.id.activity_modify_password_old_password, StringDecoder.decode(""), InputView.class);
        target.mNewPwdInput = ViewFinder.findRequiredViewAsType(source, R.id.activity_modify_password_new_password, StringDecoder.decode(""), InputView.class);
        target.mNewPwdInput2 = ViewFinder.findRequiredViewAsType(source, R.id.activity_modify_password_new_password_again, StringDecoder.decode(""), InputView.class);
        view = ViewFinder.findRequiredView(source, R.id.activity_modify_password_finish, StringDecoder.decode(""));
        target.mFinish = ViewFinder.castView(view, R.id.activity_modify_password_finish, StringDecoder.decode(""), TextView.class);
        finishView = view;
        view.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickModify(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        ModifyPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException(StringDecoder.decode(""));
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
