/*
 * A two-button hint dialog about volume-key control. The positive button calls the config's
 * confirmListener and the negative "do not prompt again" button calls its cancelListener, each
 * followed by a dismiss. Back and cancel only close the window, and no path calls a
 * dismissListener. Window width and dimming are set the same way as in the float-permission
 * dialog.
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

public class VolumeKeyControlHintDialog extends BaseDialog {
    @BindView(R.id.common_dialog_btn_pos)
    TextView mButtonIKnow;
    @BindView(R.id.common_dialog_btn_neg)
    TextView mButtonDoNotPromptAgain;

    Unbinder unbinder;

    /**
     * Only closes the window; no config callback runs.
     */
    private void dismissDialog() {
        dialog.dismiss();
    }

    @Override
    protected void onBackPressed() {
        dismissDialog();
    }

    @Override
    protected void onCancel() {
        dismissDialog();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // 300dp in pixels for the current density, with dimming behind at 0.5.
        params.width = DisplayUtils.dp2px(getContext(), 300.0F);
        params.dimAmount = 0.5f;
        params.flags += WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    }

    public VolumeKeyControlHintDialog(Context context, Dialog.DialogConfig config) {
        super(context, config);
        setContentView(R.layout.dialog_volume_key_hint);
        // Binding must follow setContentView so that rootView holds the inflated layout. The
        // Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this, rootView);
        mButtonIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Dialog.DialogConfig) VolumeKeyControlHintDialog.this.config).confirmListener.onClick(v);
                // The listener runs before dismissal, so it executes while the dialog is still
                // showing; confirmListener must be non-null.
                dismissDialog();
            }
        });
        mButtonDoNotPromptAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Dialog.DialogConfig) VolumeKeyControlHintDialog.this.config).cancelListener.onClick(v);
                // Same order for this button: the config must supply a non-null cancelListener,
                // and it runs before the dismiss.
                dismissDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the ButterKnife binding made in the constructor.
        unbinder.unbind();
    }
}
