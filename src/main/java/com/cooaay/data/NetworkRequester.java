/*
 * Wraps a cmd 19 request for the key in a 2205 packet built by the inherited buildPacket and sends
 * it asynchronously. A wrapping callback checks the reply before the caller's callback hears it,
 * and progress and errors pass straight through.
 */
package com.cooaay.data;

import com.cooaay.proto.MessageProto;
import com.lanbefen.api.ApiUrls;
import com.lanbefen.protocol.ProtoRequest;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.request.BaseRequest;

/**
 * Asks the server for the app a key names (command 2205, cmd 19); the callback gets a
 * MessageProto.Payload as its data. Returns whether the request was sent.
 */
public class NetworkRequester extends BaseRequest {

    public static boolean request(String key, final RequestCallback callback) {
        byte[] body = MessageProto.Request.newBuilder().setCmd(19).setKey(key).build().toByteArray();
        return ProtoRequest.getInstance().sendAsyncDefault(ApiUrls.COMMAND_URL, buildPacket(2205, body).toByteArray(), new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                MessageProto.Response resp = (MessageProto.Response) result.data;
                // A reply counts only when result is 0 and the answer command is 20. Any other
                // pair, for example result 0 with cmd 18, goes to onError with the raw Response
                // still in data.
                if (resp.getResult() != 0 || resp.getCmd() != 20) {
                    callback.onError(result);
                    return;
                }
                // data is replaced in place, so the caller's onSuccess reads a Payload, not the
                // Response.
                result.data = resp.getPayload();
                callback.onSuccess(result);
            }

            @Override
            public void onError(ProtoResult result) {
                callback.onError(result);
            }

            @Override
            public void onProgress(int current, int total) {
                callback.onProgress(current, total);
            }
        });
    }
}
