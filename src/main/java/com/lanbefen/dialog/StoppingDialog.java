/*
 * Shows a centered floating notice whose text comes from the message in its Params, over a window
 * that takes neither focus nor touches; it does not subscribe to the EventBus.
 */
package com.lanbefen.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanbefen.dt.BaseFloatView;
import com.lanbefen.hc.ResourceIds;

public class StoppingDialog extends BaseFloatView {

    public StoppingDialog(Context context, Params params) {
        super(context, params);
        setContentView(ResourceIds.LayoutIds.script_dialog_script_stopping);
        TextView textView = findViewById(ResourceIds.ViewIds.content);
        // With null params or an empty message, the text from the layout stays as it is.
        if (params != null && !TextUtils.isEmpty(params.message)) {
            textView.setText(params.message);
        }
    }

    @Override
    public void registerEventBus() {

    }

    @Override
    public void unregisterEventBus() {

    }

    @Override
    public void configureWindow() {
        super.configureWindow();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Adds a message to the base dialog parameters. It defaults to empty, so the layout text is
     * kept unless a message is set.
     */
    public static class Params extends Dialog.DialogParams {
        public String message = "";
    }
}
