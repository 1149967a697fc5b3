/*
 * Makes a single FeedbackRequest.sendFeedbackWithLog call that names the debug log file, with the
 * device model as one field. The outcome arrives two ways: the call's boolean return says whether
 * the request went out at all, and the callback reports how it ended. Toasts appear only when
 * showToast is set, so quiet callers see nothing either way.
 */
package com.lanbefen.module.base.model;

import android.content.Context;
import android.os.Build;

import com.lanbefen.R;
import com.lanbefen.proto.FontMessages;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.request.FeedbackRequest;
import com.lanbefen.util.ToastUtils2;

import java.io.File;

/**
 * Sends the log file Logger writes in debug builds (files/log.txt) to the server, zipped, as a
 * feedback carrying that log.
 */
public class DebugLogUploader {
    public static void uploadDebugLog(Context context, final boolean showToast) {
        // The path is under the app's private files directory, so it points at the same file no
        // matter which screen calls this.
        String logPath = new File(context.getFilesDir(), "log.txt").getPath();
        boolean sent = FeedbackRequest.sendFeedbackWithLog(FontMessages.FeedbackType.XXFeedBackTypeNone, "debug log",
                "", 0, Build.MODEL, null, logPath, true, new RequestCallback() {
                    @Override
                    public void onProgress(int progress, int total) {
                    }

                    @Override
                    public void onSuccess(ProtoResult result) {
                        if (showToast) {
                            ToastUtils2.show(R.string.common_request_success);
                        }
                    }

                    @Override
                    public void onError(ProtoResult result) {
                        if (showToast) {
                            ToastUtils2.show(R.string.common_no_net);
                        }
                    }
                });
        // A request that never went out gets the same no-network toast as one that failed in
        // onError, so the user is told in both cases.
        if (!sent && showToast) {
            ToastUtils2.show(R.string.common_no_net);
        }
    }
}
