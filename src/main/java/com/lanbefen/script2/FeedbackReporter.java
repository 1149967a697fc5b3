/*
 * Builds a feedback request from a numeric type pair and free text, and only logs how it ended;
 * the caller gets no result back.
 */
package com.lanbefen.script2;

import com.lanbefen.log.Logger;
import com.lanbefen.proto.FontMessages;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.request.FeedbackRequest;

/** Sends the server a feedback of its own: the type and sub-type name it, the content tells it. */
public class FeedbackReporter {
    public static void report(int type, int subType, String content) {
        // The feedback type is always None. The pair is joined as type_subType, so type 2 with
        // sub-type 5 is sent as "2_5", and an empty string and 0 fill the fields in between.
        FeedbackRequest.sendFeedback(FontMessages.FeedbackType.XXFeedBackTypeNone, content, "", 0,
                type + "_" + subType, null, new RequestCallback() {
                    @Override
                    public void onProgress(int progress, int total) {
                    }

                    @Override
                    public void onSuccess(ProtoResult result) {
                        Logger.info("FeedbackReporter", "reported " + type + "_" + subType);
                    }

                    @Override
                    public void onError(ProtoResult result) {
                        Logger.info("FeedbackReporter", "report failed " + result.getErrorCode());
                    }
                });
    }
}
