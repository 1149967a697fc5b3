package com.lanbefen.presenter;

import com.lanbefen.complaint.LoadContract;
import com.lanbefen.item.RecommendScriptItem;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.refresh.ListCallback;
import com.lanbefen.script2.ScriptEntry;
import com.lanbefen.script2.ScriptFetcher;
import com.lanbefen.user.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads pages of recommended scripts and wraps each one in a RecommendScriptItem for the list.
 */
public class ServerListPresenter implements LoadContract.LoadCallback {
    private LoadContract.Marker view;

    public ServerListPresenter(LoadContract.Marker view) {
        this.view = view;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onLoaded(int page, int count, final ListCallback callback) {
        // When the fetch returns false, the load is reported as failed right away.
        if (!ScriptFetcher.fetchFloatRecommendedScripts(page, count, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {
                ScriptProto.ScriptInfoResponse infoResponse = (ScriptProto.ScriptInfoResponse) result.data;
                // Only a zero result with cid 14 counts as a usable reply. Anything else fails the
                // load.
                if (infoResponse.getResult() == 0 &&
                        infoResponse.getCid() == 14) {
                    ScriptProto.ScriptInfoList scriptInfoList = infoResponse.getScriptInfoList();
                    // A negative total counts as failure. An empty script list still reaches
                    // onDataLoaded as an empty page.
                    if (scriptInfoList != null && scriptInfoList.getTotal() >= 0) {
                        List<ScriptProto.ScriptInfo> scriptList = scriptInfoList.getScriptsList();
                        List dataList = new ArrayList<>();

                        for (ScriptProto.ScriptInfo scriptInfo : scriptList) {
                            // Every recommended item gets fromWhere 3. The game script list uses 4.
                            dataList.add(new RecommendScriptItem().setFromWhere(3).setScript(new ScriptEntry(scriptInfo)));
                        }

                        callback.onDataLoaded(dataList);
                    } else {
                        callback.onLoadFailed();
                    }

                } else {
                    callback.onLoadFailed();
                }
            }

            @Override
            public void onError(ProtoResult result) {
                // 1001: the login session is no longer valid
                if (result.getErrorCode() == 1001) {
                    UserSession.logout();
                    callback.onLoadError(5);
                } else {

                    callback.onLoadFailed();
                }
            }

            @Override
            public void onProgress(int total, int current) {

            }
        }))
        {
            callback.onLoadFailed();
        }
    }
}
