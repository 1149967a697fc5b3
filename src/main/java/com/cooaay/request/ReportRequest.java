package com.cooaay.request;

import com.cooaay.proto.MessageProto;
import com.lanbefen.api.ApiUrls;
import com.lanbefen.protocol.ProtoRequest;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.request.BaseRequest;

/**
 * Apps' reports (MessageProto.Report), command 2206; the reply is MessageProto.Response with cmd =
 * the request's cmd + 1 and the report in its payload. Each method returns whether it was sent.
 */
public class ReportRequest extends BaseRequest {

    public static boolean requestGameDetail(String gameId, RequestCallback callback) {
        return send(MessageProto.Request.newBuilder().setCmd(1).setGameId(gameId), callback);
    }

    public static boolean requestProReport(RequestCallback callback) {
        return send(MessageProto.Request.newBuilder().setCmd(3), callback);
    }

    private static boolean send(MessageProto.Request.Builder request, RequestCallback callback) {
        return ProtoRequest.getInstance().sendAsyncDefault(ApiUrls.COMMAND_URL,
                buildPacket(2206, request.build().toByteArray()).toByteArray(), callback);
    }
}
