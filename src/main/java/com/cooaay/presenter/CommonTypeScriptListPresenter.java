/*
 * Reads the screen's type from the intent, then serves each page the list asks for by searching
 * scripts of that type. Each script found becomes a recommend-script row. A page ends in onLoaded
 * with the rows, or in onFailed when the request is not sent or fails.
 */
package com.cooaay.presenter;

import android.content.Intent;

import com.cooaay.contract.CommonTypeScriptListContract;
import com.lanbefen.data.model.ScriptInfo;
import com.lanbefen.data.response.ScriptListResponse;
import com.lanbefen.item.RecommendScriptItem;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.refresh.ListCallback;
import com.lanbefen.script2.ScriptEntry;
import com.lanbefen.script2.ScriptFetcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The scripts of one type, paged: the intent's "title" names the screen and its "type" is what the
 * scripts are searched by.
 */
public class CommonTypeScriptListPresenter implements CommonTypeScriptListContract.IPresenter {
    private CommonTypeScriptListContract.IView view;
    private String type;

    public CommonTypeScriptListPresenter(CommonTypeScriptListContract.IView view) {
        this.view = view;
    }

    @Override
    public void handleIntent(Intent intent) {
        // Without the extra, the type is the empty string; the title is passed on even when it is
        // absent, and then it is null.
        type = intent.hasExtra("type") ? intent.getStringExtra("type") : "";
        view.showTitle(intent.getStringExtra("title"));
    }

    @Override
    public void loadData(int page, int pageSize, final ListCallback callback) {
        // searchScripts returns false when the request is not sent, and the list then hears
        // onFailed at once.
        if (!ScriptFetcher.searchScripts(page, pageSize, type, new RequestCallback() {
            @Override
            public void onProgress(int progress, int total) {
            }

            @Override
            public void onSuccess(ProtoResult result) {
                ScriptListResponse response = (ScriptListResponse) result.getData();
                // The page's script list maps one to one onto rows, in the server's order.
                List items = new ArrayList();
                for (ScriptInfo info : response.getData().getScriptList()) {
                    items.add(new RecommendScriptItem().setScript(new ScriptEntry(info.getScriptData())));
                }
                callback.onLoaded(items);
            }

            @Override
            public void onError(ProtoResult result) {
                callback.onFailed();
            }
        })) {
            callback.onFailed();
        }
    }

    @Override
    public void destroy() {
        // Only the view is dropped; a page still loading reports to its callback, which never
        // touches the view.
        view = null;
    }
}
