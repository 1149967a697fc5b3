/*
 * Shows a hint made of two text blocks, each one plain text, a purple middle segment, then plain
 * text. Two buttons close the dialog, and one of them first writes false to a Prefs boolean. Every
 * closing path goes through dismissDialog, which closes the window and then calls the config's
 * dismiss listener if one is set.
 */
package com.lanbefen.module.main.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanbefen.dialog.Dialog;
import com.cooaay.dialog.BaseDialog;
import com.cooaay.en.StringResolver;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.R;

public class VirtualEnvironmentHintDialog extends BaseDialog
{
    @BindView(R.id.common_dialog_content)
    TextView mContentUpper;
    @BindView(R.id.text_hint_bottom)
    TextView mContentBottom;
    @BindView(R.id.common_dialog_btn_neg)
    TextView mButtonDoNotPromptAgain;
    @BindView(R.id.common_dialog_btn_pos)
    TextView mButtonIKnow;

    /**
     * Set by the bind in the constructor and released in onDestroy.
     */
    Unbinder unbinder;

    public VirtualEnvironmentHintDialog(Context context, Dialog.DialogConfig dialogConfig)
    {
        super(context, dialogConfig);
        setContentView(R.layout.dialog_virtual_environment_hint);
        unbinder = ButterKnife.bind(this, rootView);
        // The upper block and the lower block are built the same way, each with its own builder,
        // so their spans stay separate.
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append(StringResolver.decode(""));
        SpannableString spannableString = new SpannableString(StringResolver.decode(""));
        // The span runs from 0 to the full length, so the whole middle segment is purple.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text added later at either edge uncoloured.
        spannableString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.common_purple)),
                0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(spannableString);
        builder.append(StringResolver.decode(""));

        mContentUpper.setText(builder);

        SpannableStringBuilder bottomBuilder = new SpannableStringBuilder();

        bottomBuilder.append(StringResolver.decode(""));
        SpannableString bottomHighlight = new SpannableString(StringResolver.decode(""));
        // Same colouring as the upper highlight, applied to the lower block's middle segment.
        bottomHighlight.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.common_purple)),
                0, bottomHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bottomBuilder.append(bottomHighlight);
        bottomBuilder.append(StringResolver.decode(""));

        mContentBottom.setText(bottomBuilder);

        mButtonIKnow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissDialog();
            }
        });
        // This is the negative-position button.
        mButtonDoNotPromptAgain.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The preference is written before closing, so it is already stored when the
                // dismiss listener runs.
                Prefs.putBoolean(StringResolver.decode(""), false);
                dismissDialog();
            }
        });
    }

    @Override
    public void onShow()
    {

    }

    @Override
    protected void onCancel()
    {
        dismissDialog();
    }

    @Override
    protected void onDismiss()
    {
        dismissDialog();
    }

    /**
     * Closes the window, then calls the config's dismiss listener only when one was supplied.
     */
    private void dismissDialog()
    {
        dialog.dismiss();
        if (((Dialog.DialogConfig) config).dismissListener != null)
        {
            ((Dialog.DialogConfig) config).dismissListener.onDismiss();
        }
    }

    @Override
    public void setupWindow()
    {
        super.setupWindow();
        // Fixes the width at 300dp converted to pixels, then dims the backdrop to half strength.
        params.width = DisplayUtils.dip2px(getContext(), 300f);
        params.dimAmount = 0.5f;
        params.flags += WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    }

    @Override
    public void onDestroy()
    {
        // The bound text views must not be used after this call.
        unbinder.unbind();
    }
}
