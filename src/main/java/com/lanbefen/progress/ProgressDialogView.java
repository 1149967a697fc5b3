/*
 * Builds its content in code with no layout file: a padded white row holding the platform's
 * default ProgressBar followed by the config's message, centred inside the float view.
 */
package com.lanbefen.progress;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanbefen.dialog.Dialog;
import com.lanbefen.dt.BaseFloatView;
import com.lanbefen.util.DisplayUtils;

/**
 * A spinner with the config's message (view 100002), shown while something runs.
 */
public class ProgressDialogView extends BaseFloatView {

    public ProgressDialogView(Context context, Dialog.ProgressConfig config) {
        super(context, config);
        LinearLayout content = new LinearLayout(context);
        // The 16 dp are converted to pixels once and used for all four sides.
        int padding = DisplayUtils.dp2px(context, 16);
        content.setPadding(padding, padding, padding, padding);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(new ProgressBar(context));
        TextView message = new TextView(context);
        message.setTextColor(Color.DKGRAY);
        // The message is set once at construction; changing config.message afterwards does not
        // update the text.
        message.setText(config.message);
        content.addView(message);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The base view's four content fields all point at this one row.
        contentView = contentLayout = layoutView = rootLayout = content;
    }
}
