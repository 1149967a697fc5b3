/*
 * Builds protobuf request bodies for three server calls: package-state reporting, paged market
 * data and per-package soft data. Each body carries a header from buildMessage and the client
 * info, and is sent asynchronously through the shared ProtoRequest to a fixed URL. Each method
 * returns the boolean from sendAsyncTyped, and results arrive through the given RequestCallback.
 * GameRepository.fetchGames reports failure to its own callback when that boolean is false.
 */
package com.lanbefen.game;

import com.lanbefen.api.ApiUrls;
import com.lanbefen.proto.AppProduct;
import com.lanbefen.proto.Protos;
import com.lanbefen.protocol.ClientInfo;
import com.lanbefen.protocol.ProtoRequest;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.request.BaseRequest;

import java.util.List;

public class GameRequests extends BaseRequest
{
    /**
     * 上报应用列表，请求包状态
     */
    public static boolean requestPackageState(List  list,RequestCallback callback)
    {
        // list holds ProtocolProtos.Request items, one per reported app. This method passes the
        // request name as a literal, while the other two read it back from the header.
        Protos.PackageStateRequest request = Protos.PackageStateRequest.newBuilder()
                .setHeader(buildMessage("REQUEST_PACKAGE_STATEV2"))
                .setClientInfo(ClientInfo.buildClientInfo())
                .addAllRequests(list)
                .build();
        return ProtoRequest.getInstance().sendAsyncTyped(ApiUrls.PACKAGE_STATE_URL, request.toByteArray(), callback,"REQUEST_PACKAGE_STATEV2");
    }

    public static boolean requestMarketData(int startIndex,int count,RequestCallback callback)
    {
        AppProduct.RequestHeader requestHeader=buildMessage("REQUEST_GAME_MARKET_DATA");
        // startIndex and count go into the request unchanged as the paging window.
        Protos.MarketDataRequest dataRequest=Protos.MarketDataRequest.newBuilder()
                .setHeader(requestHeader)
                .setCount(count)
                .setStartIndex(startIndex)
                .setClientInfo(ClientInfo.buildClientInfo())
                .build();
        return ProtoRequest.getInstance().sendAsyncTyped(ApiUrls.GAME_MARKET_URL, dataRequest.toByteArray(), callback,requestHeader.getRequestName());
    }

    public static boolean requestSoftData(String gamePackageName, RequestCallback callback)
    {
        AppProduct.RequestHeader requestHeader=buildMessage("REQUEST_SOFTDATA_BYPKGNAME");
        Protos.SoftDataRequest dataRequest=Protos.SoftDataRequest.newBuilder()
                .setHeader(requestHeader)
                .setClientInfo(ClientInfo.buildClientInfo())
                .setPackageName(gamePackageName)
                .build();
        return ProtoRequest.getInstance().sendAsyncTyped(ApiUrls.SOFT_DATA_URL, dataRequest.toByteArray(), callback,requestHeader.getRequestName());
    }
}
