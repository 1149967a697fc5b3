/*
 * Builds a white card in code: a five-star bar with whole steps, preset to five, above a purple
 * submit label. Tapping submit wraps the score in a ScriptService message inside packet 2203 and
 * sends it asynchronously to the script URL. A nonzero result shows the server's message and
 * leaves the dialog open for another try. A request that fails, or is never sent, shows the
 * no-network toast. Back and enter close the dialog without sending.
 */
package com.lanbefen.rating;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.api.ApiUrls;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.dt.BaseFloatView;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.protocol.ProtoRequest;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.request.BaseRequest;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.util.ToastUtils2;

/**
 * Float view 2006: a reviewer gives the script scriptId one to five stars. The score goes to the
 * server as script service sub command 9 (status = score, res_id = script); once it is taken the
 * dialog closes and onRatedListener runs.
 */
public class RateDialog extends BaseFloatView {

    /**
     * onRatedListener receives the dialog itself as its View argument.
     */
    public static class Options extends Dialog.DialogParams {
        public int scriptId;
        public View.OnClickListener onRatedListener;
    }

    private final Options options;
    /**
     * Read only at submit time; with a step size of 1 it holds whole numbers, so the int cast
     * loses nothing (4.0 sends 4).
     */
    private final RatingBar ratingBar;

    public RateDialog(Context context, Options options) {
        super(context, options);
        this.options = options;
        int padding = DisplayUtils.dp2px(context, 16);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.WHITE);
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        // Preset to five stars, so submitting without touching the bar sends 5.
        ratingBar.setRating(5);
        content.addView(ratingBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView submit = new TextView(context);
        submit.setText(R.string.common_submit);
        submit.setTextColor(getResources().getColor(R.color.common_purple));
        submit.setPadding(padding, padding, padding, 0);
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        content.addView(submit);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The base view's four content fields all point at the card built here.
        contentView = contentLayout = layoutView = rootLayout = content;
    }

    private void submit() {
        ScriptProto.ScriptService request = ScriptProto.ScriptService.newBuilder()
                .setSubCommand(9)
                .setStatus(ScriptProto.ScriptStatus.newBuilder().setResId(options.scriptId).setStatus((int) ratingBar.getRating()))
                .build();
        boolean sent = ProtoRequest.getInstance().sendAsyncDefault(ApiUrls.SCRIPT_URL,
                BaseRequest.buildPacket(2203, request.toByteArray()).toByteArray(), new RequestCallback() {
                    @Override
                    public void onSuccess(ProtoResult result) {
                        // A result of 0 means the score was taken; only then does the dialog close
                        // and the listener run.
                        if (((ScriptProto.ScriptService) result.data).getResult() == 0) {
                            dismiss();
                            if (options.onRatedListener != null) {
                                options.onRatedListener.onClick(RateDialog.this);
                            }
                        } else {
                            // Any other result keeps the dialog open and shows the server's
                            // message.
                            ToastUtils2.show(((ScriptProto.ScriptService) result.data).getMessage());
                        }
                    }

                    @Override
                    public void onError(ProtoResult result) {
                        ToastUtils2.showResource(R.string.common_no_net);
                    }

                    @Override
                    public void onProgress(int total, int current) {
                    }
                });
        // Not sent at all gets the same toast as a failed request, so the user sees both cases the
        // same way.
        if (!sent) {
            ToastUtils2.showResource(R.string.common_no_net);
        }
    }

    @Override
    protected void onBackPressed() {
        // Back closes the dialog without sending a score.
        dismiss();
    }

    @Override
    protected void onEnter() {
        // Enter also just closes the dialog; only the submit label sends a score.
        dismiss();
    }
}
