package com.lanbefen.update;

import com.lanbefen.config.ServerUrls;
import com.lanbefen.proto.AppProduct;
import com.lanbefen.proto.ProtocolProtos;
import com.lanbefen.protocol.ClientInfo;
import com.lanbefen.protocol.ProtoRequest;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.request.BaseRequest;

/**
 * Builds and sends the update-check protobuf request to the update URL.
 */
public class UpdateChecker extends BaseRequest {

    /**
     * Returns whatever sendRequest reports. The request id in the header is also handed to
     * sendRequest with the callback.
     */
    public static boolean checkUpdate(RequestCallback callback) {
        AppProduct.ClientData clientInfo = ClientInfo.buildClientInfo();
        AppProduct.RequestHeader header = buildMessage("REQUEST_UPDATE");

        ProtocolProtos.UpdateRequest request = ProtocolProtos.UpdateRequest.newBuilder().setHeader(header).setClientData(clientInfo).build();
        return ProtoRequest.getInstance().sendRequest(ServerUrls.updateUrl, request.toByteArray(), callback, header.getRequestId());
    }
}
