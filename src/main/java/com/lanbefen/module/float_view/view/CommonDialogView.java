/*
 * Shows a floating-window prompt whose title, message, button texts, listeners and dismissal rules
 * all come from the Dialog.DialogConfig given to the superclass, which is read back by casting the
 * inherited config field. The constructor inflates the layout into this view and then wires it in
 * initViews. Each button can dismiss the prompt and then call its listener. The back key, the
 * cancelable flag and dismissOnShow decide when closeDialog runs, and onViewDestroy passes the
 * dismissal on to dismissListener.
 */
package com.lanbefen.module.float_view.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.dt.BaseFloatView;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.util.DisplayUtils;

/**
 * 悬浮窗模式通用提醒窗
 */
public class CommonDialogView extends BaseFloatView {

    private TextView negButton;
    private TextView posButton;
    private TextView contentText;
    private View dialogRoot;

    public CommonDialogView(Context context, Dialog.DialogConfig config) {
        super(context, config);
        // The layout must be inflated into this view before initViews runs, because every
        // findViewById there looks among these new children.
        LayoutInflater.from(context).inflate(R.layout.add_script_success_dialog, this);
        initViews(context);
    }

    private void initViews(final Context context) {
        dialogRoot = this.findViewById(R.id.common_dialog_root);

        negButton = this.findViewById(R.id.common_dialog_btn_neg);
        posButton = this.findViewById(R.id.common_dialog_btn_pos);
        contentText = dialogRoot.findViewById(R.id.common_dialog_content);
        contentText.setText(((Dialog.DialogConfig) config).content);
        // A null or empty title falls back to the common_tips string, so the title row never shows
        // blank text.
        if (!TextUtils.isEmpty(((Dialog.DialogConfig) config).title)) {
            ((TextView) dialogRoot.findViewById(R.id.common_dialog_title)).setText(((Dialog.DialogConfig) config).title);
        } else {
            ((TextView) dialogRoot.findViewById(R.id.common_dialog_title)).setText(R.string.common_tips);
        }
        if(((Dialog.DialogConfig) config).hideNegative)
            negButton.setVisibility(GONE);
        else
            negButton.setVisibility(VISIBLE);
        negButton.setText(((Dialog.DialogConfig) config).negativeText);
        posButton.setText(((Dialog.DialogConfig) config).positiveText);

        negButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismissal is requested before the listener is called, so the listener runs
                // after closeDialog has been asked to close the prompt.
                if(((Dialog.DialogConfig) config).dismissOnClick) dismiss();
                if(((Dialog.DialogConfig) config).negativeListener != null) ((Dialog.DialogConfig) config).negativeListener.onClick(v);
            }
        });

        posButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(((Dialog.DialogConfig) config).dismissOnClick) dismiss();
                if(((Dialog.DialogConfig) config).positiveListener != null) ((Dialog.DialogConfig) config).positiveListener.onClick(v);
            }
        });
    }

    public void dismiss() {
        closeDialog();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled;
        // A non-cancelable prompt consumes every key event, including back, so no key closes it
        // and no key reaches its children.
        if(!((Dialog.DialogConfig) config).cancelable) {
            handled = true;
        } else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    public void onViewCreate() {

    }

    @Override
    public void onViewDestroy() {
        // dismissListener is called only while windowState.destroyed is still false.
        if(!windowState.destroyed) {
            if(((Dialog.DialogConfig) config).dismissListener != null) ((Dialog.DialogConfig) config).dismissListener.onDismiss();
        }
    }

    @Override
    public void initLayoutParams() {
        super.initLayoutParams();

        // The width is fixed at 300 dp whatever the content, and the window dims what lies behind
        // it to half strength.
        layoutParams.width = DisplayUtils.dp2px(getContext(),300);
        layoutParams.dimAmount = 0.5f; //背景透明度
        layoutParams.flags += WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    }

    @Override
    protected void onViewShown() {
        super.onViewShown();
        // With dismissOnShow set, the prompt closes right after super.onViewShown, once it has
        // been shown.
        if(((Dialog.DialogConfig) config).dismissOnShow) dismiss();
    }
}
