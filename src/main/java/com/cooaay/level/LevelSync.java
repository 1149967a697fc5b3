package com.cooaay.level;

import android.os.Handler;
import android.os.Looper;

import com.cooaay.proto.MessageProto;
import com.cooaay.request.UserRequest;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;

/** Asks the server for the user's level and hands it to LevelManager; the callback hears when that is over. */
public class LevelSync {

    public interface Callback {
        void onFinished();
    }

    public static void sync(final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        boolean sent = UserRequest.requestUserLevel(new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                final MessageProto.Response resp = (MessageProto.Response) result.data;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (resp.getResult() == 0 && resp.getCmd() == 18) {
                            LevelManager.getInstance().setLevelData(resp.getLevelData());
                        }
                        callback.onFinished();
                    }
                });
            }

            @Override
            public void onError(ProtoResult result) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinished();
                    }
                });
            }

            @Override
            public void onProgress(int current, int total) {
            }
        });
        if (!sent) {
            callback.onFinished();
        }
    }
}
