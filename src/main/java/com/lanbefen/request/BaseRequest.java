/*
 * Builds the Packet envelope that every request class sends. It wraps a serialized command body
 * together with a fresh ClientInfo snapshot, the session user id and, usually, the session token.
 * Subclasses build a command message, pass its bytes and command number to buildPacket, and send
 * the packet's bytes through ProtoRequest.
 */
package com.lanbefen.request;

import com.google.protobuf.ByteString;
import com.lanbefen.proto.AppProduct;
import com.lanbefen.protocol.ClientInfo;
import com.lanbefen.user.UserSession;

/**
 *
 * 描述:  请求的基类，相当于抽象工厂
 */
public abstract class BaseRequest {

    protected static AppProduct.RequestHeader buildMessage(String requestName){
        return AppProduct.RequestHeader.newBuilder()
                .setType(101)
                .setVersion(1)
                .setRequestName(requestName)
                .build();
    }

    public static AppProduct.Packet buildPacket(int type, byte[] data) {
        // Packets built this way always carry the session token.
        return buildPacketWithAuth(type, data, true);
    }

    /**
     * 构建出要发送的数据包
     *
     * @param type
     * @param data
     * @param needAuth 是否需要验证用户
     * @return
     */
    public static AppProduct.Packet buildPacketWithAuth(int type, byte[] data,
            boolean needAuth) {

        // Requires a non-null UserSession, or this throws NullPointerException. The header's
        // client data is rebuilt from ClientInfo on every call.
        AppProduct.PacketHeader.Builder headBuilder = AppProduct.PacketHeader.newBuilder()
                .setCommand(type)
                .setRequestType(AppProduct.RequestType.RT_User)//请求类型
                .setClientData(ClientInfo.buildClientInfo())
                .setUserId(UserSession.getInstance().getUserId());

        // When needAuth is false, the token field is simply left unset; the user id is still sent.
        if (needAuth) {
            headBuilder.setToken(UserSession.getInstance().getToken());
        }

        // ByteString.copyFrom copies the array, so later changes to data do not alter the packet.
        return AppProduct.Packet.newBuilder()
                .setResult(0)
                .setHeader(headBuilder)
                .setBody(ByteString.copyFrom(data))
                .build();
    }

    /**
     * Uses the same header as buildPacket with the token always included. The body comes from an
     * existing ByteString, whose bytes are copied again.
     */
    public static AppProduct.Packet buildPacketFromCommand(int type,ByteString commond){

        AppProduct.PacketHeader header= AppProduct.PacketHeader.newBuilder()
                .setCommand(type)
                .setRequestType(AppProduct.RequestType.RT_User)//请求类型
                .setClientData(ClientInfo.buildClientInfo())
                .setUserId(UserSession.getInstance().getUserId())
                .setToken(UserSession.getInstance().getToken())
                .build();

        return AppProduct.Packet.newBuilder()
                .setResult(0)
                .setHeader(header)
                .setBody(ByteString.copyFrom(commond.toByteArray()))
                .build();
    }
}
