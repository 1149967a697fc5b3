/*
 * Each public method picks a sub-command and sends it through send. Record lists are paged, and
 * the two level requests send page and page size 0.
 */
package com.cooaay.request;

import com.cooaay.proto.MessageProto;
import com.lanbefen.api.ApiUrls;
import com.lanbefen.protocol.ProtoRequest;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.request.BaseRequest;

/**
 * The signed-in user's records, command 2205; replies are MessageProto.Response with cmd = the
 * request's cmd + 1. Each method returns whether the request was sent.
 */
public class UserRequest extends BaseRequest {

    public static boolean requestExpFlow(int page, int pageSize, RequestCallback callback) {
        return send(11, page, pageSize, callback);
    }

    /** Coin income and spending. */
    public static boolean requestIncomeOutcomeList(int page, int pageSize, RequestCallback callback) {
        return send(13, page, pageSize, callback);
    }

    /** The table of user levels. */
    public static boolean requestLevelExplain(RequestCallback callback) {
        return send(15, 0, 0, callback);
    }

    /** The signed-in user's level and exp. */
    public static boolean requestUserLevel(RequestCallback callback) {
        return send(17, 0, 0, callback);
    }

    private static boolean send(int cmd, int page, int pageSize, RequestCallback callback) {
        // The inner request carries the sub-command, page and page size, and buildPacket wraps it
        // under command 2205.
        byte[] body = MessageProto.Request.newBuilder().setCmd(cmd).setPage(page).setPageSize(pageSize).build().toByteArray();
        // The packet goes to the command address asynchronously; COMMAND_URL is only set by
        // ApiUrls.init, so that must have run first. What sendAsyncDefault returns is what callers
        // get back.
        return ProtoRequest.getInstance().sendAsyncDefault(ApiUrls.COMMAND_URL, buildPacket(2205, body).toByteArray(), callback);
    }
}
