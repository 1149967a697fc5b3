/*
 * Sends command requests. Each method wraps one sub-request in a FloatCommandProto.PlayerHolder
 * with a matching sub-command number, packs it under command 2204 with the session token, and
 * sends it asynchronously to the command URL. Replies take the default Packet parsing, where
 * command 2204 is decoded as a PlayerHolder and delivered on the main thread. Each method returns
 * whether HttpService accepted the request.
 */
package com.lanbefen.request;

import com.lanbefen.api.ApiUrls;
import com.lanbefen.proto.AppProduct;
import com.lanbefen.proto.FloatCommandProto;
import com.lanbefen.protocol.ProtoRequest;
import com.lanbefen.protocol.RequestCallback;

/**
 *
 * 描述: 悬浮窗指令请求
 */
public class CommandRequest extends BaseRequest {

    /**
     * 发送配置文件请求
     * @param configType 请求的配置类型
     * @param value 参数1
     * @param callback
     * @return
     */
    public static boolean sendConfigRequest(int configType,int value,
                                     RequestCallback callback){

        FloatCommandProto.ConfigRequest.Builder b= FloatCommandProto.ConfigRequest.newBuilder()
                .setConfigType(configType)
                .setValue(value);

        // Sub-command 3 is paired with a ConfigRequest body. The other methods pair 5 with
        // StatusRequest and 1 with SimpleRequest in the same way.
        FloatCommandProto.PlayerHolder commond=FloatCommandProto.PlayerHolder.newBuilder()
                .setResult(0)
                .setSubCommand(3)
                .setConfigRequest(b)
                .build();

        AppProduct.Packet reqMesg=buildPacket(2204,
                commond.toByteArray());

        return ProtoRequest.getInstance()
                .sendAsyncDefault(ApiUrls.COMMAND_URL,reqMesg.toByteArray(),callback);
    }

    /**
     * hostStatusType and approach are passed unchanged into a StatusRequest under sub-command 5.
     */
    public static boolean sendStatusRequest(int hostStatusType,int approach,RequestCallback callback){

        AppProduct.Packet reqMesg= buildPacket(2204,
                FloatCommandProto.PlayerHolder.newBuilder()
                        .setResult(0)
                        .setSubCommand(5)
                        .setStatusRequest(FloatCommandProto.StatusRequest.newBuilder()
                                .setHostStatusType(hostStatusType)
                                .setApproach(approach))
                        .build()
                        .toByteArray());
        return ProtoRequest.getInstance()
                .sendAsyncDefault(ApiUrls.COMMAND_URL,reqMesg.toByteArray(),callback);
    }

    /**
     * 发送简单配置请求
     * @return
     */
    public static boolean sendSimpleRequest(RequestCallback callback){

        // The SimpleRequest carries no fields, so the sub-command alone identifies the request.
        FloatCommandProto.SimpleRequest request=FloatCommandProto.SimpleRequest.newBuilder()
                .build();
        FloatCommandProto.PlayerHolder commond=FloatCommandProto.PlayerHolder.newBuilder()
                .setResult(0)
                .setSubCommand(1)
                .setSimpleRequest(request)
                .build();
        AppProduct.Packet reqMesg= buildPacket(2204,commond.toByteArray());
        return ProtoRequest.getInstance()
                .sendAsyncDefault(ApiUrls.COMMAND_URL,reqMesg.toByteArray(),callback);
    }
}
