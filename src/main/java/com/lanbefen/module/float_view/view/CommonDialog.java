/*
 * Floating dialog that copies the title, content, button texts and flags from a
 * Dialog.DialogConfig onto the views of the common_dialog layout. Button clicks, the back key and
 * the enter event all end in closeDialog. BaseFloatView later calls onDismiss, which hands the
 * close to the config's dismissListener. The window is 300dp wide and dims whatever lies behind
 * it.
 */
package com.lanbefen.module.float_view.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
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
 * 悬浮对话框
 * Title, Message, PositiveText, NegativeText,
 * <p>
 * 通过配置, 实现系统Dialog的功能
 */
public class CommonDialog extends BaseFloatView {

    private View rootView;
    private TextView negativeButton, positiveButton;
    private TextView contentView;

    /**
     * The layout must be inflated into this view before findViews runs, because every findViewById
     * there looks up ids from common_dialog.
     */
    public CommonDialog(Context context, Dialog.DialogConfig config) {
        super(context, config);
        LayoutInflater.from(context).inflate(R.layout.common_dialog, this);
        findViews(context);
    }

    private void findViews(Context ctx) {
        rootView = findViewById(R.id.common_dialog_root);
        negativeButton = findViewById(R.id.common_dialog_btn_neg);
        positiveButton = findViewById(R.id.common_dialog_btn_pos);
        contentView = rootView.findViewById(R.id.common_dialog_content);

        // A null or empty title falls back to the common_tips string, so the title row is never
        // blank.
        if (!TextUtils.isEmpty(((Dialog.DialogConfig) config).title)) {
            ((TextView) rootView.findViewById(R.id.common_dialog_title)).setText(((Dialog.DialogConfig) config).title);
        } else {
            ((TextView) rootView.findViewById(R.id.common_dialog_title)).setText(R.string.common_tips);
        }

        // Empty content hides the content view (GONE), so it takes no space. Otherwise the
        // movement method lets long text scroll inside the view instead of growing the dialog.
        if (TextUtils.isEmpty(((Dialog.DialogConfig) config).content)) {
            contentView.setVisibility(GONE);
        } else {
            contentView.setText(((Dialog.DialogConfig) config).content);
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }

        if (((Dialog.DialogConfig) config).hideNegative) {
            negativeButton.setVisibility(GONE);
        } else {
            negativeButton.setVisibility(VISIBLE);
        }

        // The negative text is set even when the button is hidden, so showing it later needs no
        // extra step.
        negativeButton.setText(((Dialog.DialogConfig) config).negativeText);
        positiveButton.setText(((Dialog.DialogConfig) config).positiveText);

        // When dismissOnButtonClick is set, the dialog is closed first and the listener runs
        // afterwards. The listener always runs, and by then the dialog may already be dismissed.
        negativeButton.setOnClickListener(v -> {
            if (((Dialog.DialogConfig) config).dismissOnButtonClick) {
                closeDialog();
            }
            if (null != ((Dialog.DialogConfig) config).negativeListener) {
                ((Dialog.DialogConfig) config).negativeListener.onClick(v);
            }
        });
        positiveButton.setOnClickListener(v -> {
            if (((Dialog.DialogConfig) config).dismissOnButtonClick) {
                closeDialog();
            }

            if (null != ((Dialog.DialogConfig) config).positiveListener) {
                ((Dialog.DialogConfig) config).positiveListener.onClick(v);
            }
        });
    }

    /**
     * 关闭对话框
     */
    public void closeDialog() {
        dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A non-cancelable dialog consumes every key event, back included, so none reach super or
        // the child views.
        if (!((Dialog.DialogConfig) config).cancelable) {
            return true;
        } else {
            // Only the DOWN half of a back press closes the dialog. Other keys, and the UP event,
            // fall through to super.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                closeDialog();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
        // The dismissListener is only notified while state.dismissed is false.
        if (!state.dismissed && ((Dialog.DialogConfig) config).dismissListener != null) {
            ((Dialog.DialogConfig) config).dismissListener.onDismiss();
        }
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        // With dismissOnEnter, the enter event closes the dialog right after the base handling.
        if (((Dialog.DialogConfig) config).dismissOnEnter) {
            closeDialog();
        }
    }

    @Override
    public void onConfigureWindow() {
        super.onConfigureWindow();
        layoutParams.width = DisplayUtils.dpToPxCompat(getContext(), 300);
        // A dimAmount of 0.5 together with FLAG_DIM_BEHIND darkens the content behind by half.
        layoutParams.dimAmount = 0.5f;
        layoutParams.flags = layoutParams.flags + WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    }
}
