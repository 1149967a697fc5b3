/*
 * Builds an update request from a named header and the client data, serializes it and posts it
 * asynchronously to the update URL, leaving the reply to the caller's callback.
 */
package com.lanbefen.update;

import com.lanbefen.config.ServerUrls;
import com.lanbefen.proto.AppProduct;
import com.lanbefen.proto.ProtocolProtos;
import com.lanbefen.protocol.ClientInfo;
import com.lanbefen.protocol.ProtoRequest;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.request.BaseRequest;

public class UpdateChecker extends BaseRequest {

    /**
     * Returns whether the request was sent. The request name in the header selects how the
     * reply is parsed.
     */
    public static boolean checkUpdate(RequestCallback callback) {
        AppProduct.ClientData clientInfo = ClientInfo.buildClientInfo();
        AppProduct.RequestHeader header = buildMessage("REQUEST_UPDATE");

        // The header and the client data travel in one protobuf message, which is sent as raw
        // bytes.
        ProtocolProtos.UpdateRequest request = ProtocolProtos.UpdateRequest.newBuilder().setHeader(header).setClientData(clientInfo).build();
        return ProtoRequest.getInstance().sendAsyncTyped(ServerUrls.updateUrl, request.toByteArray(), callback, header.getRequestName());
    }
}
