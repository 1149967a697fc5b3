/*
 * A hint dialog built from a Dialog.DialogConfig, showing a title, a message and cancel and
 * confirm buttons. The constructor inflates the layout, binds the views with ButterKnife and
 * copies the config's texts into them. Back, cancel and both buttons all exit through
 * dismissWithCallback, which closes the window and notifies the config's dismiss listener. The
 * button paths then also run their own listener. onStart sets the window to 300dp wide with
 * dimming behind it, and onDestroy releases the view binding.
 */
package com.lanbefen.module.script.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanbefen.dialog.Dialog;
import com.cooaay.dialog.BaseDialog;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.R;

public class FloatPermissionHintDialog extends BaseDialog {
    @BindView(R.id.common_dialog_title)
    TextView mCommonDialogTitle;
    @BindView(R.id.common_dialog_btn_neg)
    TextView mButtonCancel;
    @BindView(R.id.common_dialog_btn_pos)
    TextView mButtonGo;
    @BindView(R.id.common_dialog_content)
    TextView mContentBottom;

    Unbinder unbinder;

    /**
     * Dismisses first, then calls the optional dismissListener. The config is held as the base
     * type, hence the cast.
     */
    private void dismissWithCallback() {
        dialog.dismiss();
        if (((Dialog.DialogConfig)config).dismissListener != null) {
            ((Dialog.DialogConfig)config).dismissListener.onDismiss();
        }
    }

    @Override
    protected void onBackPressed() {
        dismissWithCallback();
    }

    @Override
    protected void onCancel() {
        dismissWithCallback();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // 300dp is converted to pixels for the current density; for example, 900px at density 3.
        params.width = DisplayUtils.dp2px(getContext(), 300.0F);
        // Darkens the content behind the dialog to half strength. The FLAG_DIM_BEHIND flag on the
        // next line is what makes dimAmount take effect.
        params.dimAmount = 0.5f;
        params.flags += WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    }

    public FloatPermissionHintDialog(Context context, Dialog.DialogConfig config) {
        super(context, config);
        setContentView(R.layout.dialog_float_permission_hint);
        // Binding must follow setContentView so that rootView holds the inflated layout. The
        // Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        mCommonDialogTitle.setText(config.title);
        mButtonCancel.setText(config.cancelText);
        mButtonGo.setText(config.confirmText);
        mContentBottom.setText(config.message);
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithCallback();
                // cancelListener is called without a null check, so the config must supply one. It
                // runs after the dialog has been dismissed.
                config.cancelListener.onClick(v);
            }
        });
        mButtonGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithCallback();
                // confirmListener must also be non-null and runs after dismissal.
                config.confirmListener.onClick(v);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the ButterKnife binding created in the constructor.
        unbinder.unbind();
    }
}
