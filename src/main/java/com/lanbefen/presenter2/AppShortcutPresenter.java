/*
 * Loads pages of scripts for one app and keeps its screen in step with script changes. start reads
 * the app name and package name from the Intent and registers on EventBus; loadPage passes both to
 * ScriptFetcher, so start must run first. Each start must be matched by stop before the next
 * start, since EventBus rejects registering the same subscriber twice.
 */
package com.lanbefen.presenter2;

import android.content.Intent;

import com.lanbefen.data.model.ScriptInfo;
import com.lanbefen.data.response.ScriptListResponse;
import com.lanbefen.contract2.AppShortcutContract;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lanbefen.item.RecommendScriptItem;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.refresh.ListCallback;
import com.lanbefen.report.model.ReportQueue;
import com.lanbefen.script2.ScriptEntry;
import com.lanbefen.script2.ScriptFetcher;

import java.util.ArrayList;
import java.util.List;

public class AppShortcutPresenter implements AppShortcutContract.Presenter {
    private String appName;
    private String packageName;
    private AppShortcutContract.View2 view;

    public AppShortcutPresenter(AppShortcutContract.View2 view) {
        this.view = view;
    }

    @Override
    public void start(Intent intent) {
        // Missing extras leave these fields null, and they are passed to the fetch as they are.
        this.appName = intent.getStringExtra("app_name");
        this.packageName = intent.getStringExtra("package_name");
        this.view.showName(this.appName);
        EventBus.getDefault().register(this);
    }

    @Override
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadPage(int page, int count, final ListCallback callback) {
        // A false return from fetchScripts is reported to the list as a failure right away.
        if (!ScriptFetcher.fetchScripts(page, count, this.appName, this.packageName, new RequestCallback() {
            @Override
            public void onProgress(int current, int total) {
            }

            @Override
            public void onSuccess(ProtoResult result) {
                ScriptListResponse response = (ScriptListResponse) result.getData();
                List items;
                // A missing response or payload counts as a failure; an empty script list still
                // reaches onLoaded as an empty page.
                if (response == null || response.getData() == null) {
                    callback.onFailed();
                    return;
                }
                List<ScriptInfo> scripts = response.getData().getScriptList();
                items = new ArrayList();
                for (ScriptInfo info : scripts) {
                    // Each ScriptInfo becomes a type 102 row; fromWhere and added stay at their
                    // defaults.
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

    /**
     * Delivered on the main thread whenever a ReportQueue is posted; the view decides what to
     * reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScriptRepositoryChange(ReportQueue event) {
        this.view.onRepositoryChanged();
    }
}
