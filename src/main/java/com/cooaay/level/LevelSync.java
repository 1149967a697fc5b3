/*
 * sync sends one level request and calls onFinished on every path: a good reply, a rejected reply,
 * an error, or a request that was never sent.
 */
package com.cooaay.level;

import com.cooaay.proto.MessageProto;
import com.cooaay.request.UserRequest;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;

/** Asks the server for the user's level and hands it to LevelManager; the callback hears when that is over. */
public class LevelSync {

    public interface Callback {
        void onFinished();
    }

    /** ProtoRequest answers on the main thread, so the listeners and the callback hear it there. */
    public static void sync(final Callback callback) {
        boolean sent = UserRequest.requestUserLevel(new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                MessageProto.Response resp = (MessageProto.Response) result.data;
                // Only result 0 with reply cmd 18 updates the level; any other reply keeps the old
                // level and still finishes.
                if (resp.getResult() == 0 && resp.getCmd() == 18) {
                    LevelManager.getInstance().setLevelData(resp.getLevelData());
                }
                callback.onFinished();
            }

            @Override
            public void onError(ProtoResult result) {
                callback.onFinished();
            }

            @Override
            public void onProgress(int current, int total) {
            }
        });
        // When the request is not sent, the callback is called directly, on the calling thread.
        if (!sent) {
            callback.onFinished();
        }
    }
}
