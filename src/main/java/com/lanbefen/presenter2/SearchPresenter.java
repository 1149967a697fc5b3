/*
 * Runs a paged script search and a stored search history, and turns the results into calls on the
 * view. loadPage hands off to loadScripts, which asks ScriptFetcher for one page and fills a list
 * of RecommendScriptItem in the callback. Page 0 shows the list as a fresh search result, and
 * later pages are passed on to be appended. The history is kept in Prefs under one key, which
 * loadHistory, clearHistory and addToHistory all share. Between start() and stop() the presenter
 * is on the default EventBus, and any ReportQueue event makes the view refresh its state.
 */
package com.lanbefen.presenter2;

import com.lanbefen.contract2.ListContract;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.report.model.ReportQueue;
import com.lanbefen.script2.ScriptEntry;
import com.lanbefen.script2.ScriptFetcher;
import com.lanbefen.data.model.ScriptInfo;
import com.lanbefen.data.response.ScriptListData;
import com.lanbefen.data.response.ScriptListResponse;
import com.lanbefen.item.RecommendScriptItem;
import com.lanbefen.item.ScriptSearchHistoryItem;
import com.lanbefen.log.Logger;
import com.lanbefen.prefs.Prefs;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter implements ListContract.Presenter {
    private ListContract.View2 view;

    public SearchPresenter(ListContract.View2 view) {
        this.view = view;
    }

    @Override
    public void loadPage(int page, int pageSize, String keyword) {
        loadScripts(page, pageSize, keyword);
    }

    @Override
    public void loadHistory() {
        // Builds one history item per stored string, in stored order. When nothing is stored, the
        // view gets no call at all, so whatever header or list it showed before stays as it was.
        List items = new ArrayList<>();
        List<String> stringList = Prefs.getStringList("SEARCH_HISTORY");

        for (int i = 0; i < stringList.size(); i++) {
            items.add(new ScriptSearchHistoryItem(stringList.get(i)));
        }
        if (items.size() > 0) {
            view.showHistoryHeader(true);
            view.showHistory(items);
        }
    }

    @Override
    public void clearHistory() {
        Prefs.remove("SEARCH_HISTORY");
        // Hides the header as well as clearing the list, so the view ends up as it would be after
        // loadHistory found an empty history.
        view.showHistoryHeader(false);
        view.clearList();
    }

    @Override
    public void addToHistory(String keyword) {
        // Keeps at most 20 entries
        Prefs.addToList("SEARCH_HISTORY", keyword, 20);
    }


    @Override
    public void start() {
        // Must be paired with stop(). Otherwise the bus keeps this presenter, and through
        // it the view, registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void stop() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the view can be touched here. The
     * event's contents are not read; its arrival alone triggers the refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScriptRepositoryChange(ReportQueue reportQueue) {
        view.notifyStateChanged();
    }


    private void loadScripts(final int page, final int pageSize, String keyword) {
        // Final because the anonymous callback below captures it and fills it when the response
        // arrives.
        final List list = new ArrayList<>();

        // A false return means the request was not started. The view then gets state 3, the
        // same as error code 1005.
        if (!ScriptFetcher.searchScripts(page, pageSize, keyword, new RequestCallback() {
            @Override
            public void onSuccess(ProtoResult result) {

                Logger.d("SearchPresenter", "获取数据成功，ErrorCode：" + result.getErrorCode());
                // The payload is assumed to be a ScriptListResponse; any other type would throw a
                // ClassCastException here.
                ScriptListData response = ((ScriptListResponse) result.data).getData();

                boolean isRecommend = false;
                // A null body produces no view call of any kind, neither a list nor a state.
                if (response != null) {
                    // Direct matches take priority, and the recommended list is used only when
                    // there are zero matches. When both counts are zero, an empty list still
                    // reaches the view below.
                    if (response.getScriptCount() > 0) {
                        Logger.d("SearchPresenter", "有脚本列表");
                        for (ScriptInfo scriptInfo : (List<ScriptInfo>) response.getScriptList()) {
                            RecommendScriptItem item = new RecommendScriptItem();
                            item.setScript(new ScriptEntry(scriptInfo.getScriptData()));
                            list.add(item);
                        }
                    } else if (response.getRecommendCount() > 0) {
                        Logger.d("SearchPresenter", "没有脚本列表 有推荐脚本列表");
                        isRecommend = true;
                        for (ScriptInfo scriptInfo : (List<ScriptInfo>) response.getRecommendList()) {
                            RecommendScriptItem item = new RecommendScriptItem();
                            item.setScript(new ScriptEntry(scriptInfo.getScriptData()));
                            list.add(item);
                        }
                    } else {
                        Logger.d("SearchPresenter", "无数据也无推荐数据");
                    }
                    // Page 0 hides the history header and replaces the content with the result for
                    // this keyword. Any other page number is handed to showList unchanged.
                    if (page == 0) {
                        view.showHistoryHeader(false);
                        view.showSearchResult(list, keyword);
                    } else {
                        view.showList(list);
                    }

                    // The tip tells the user that the list holds recommendations rather than matches.
                    if (isRecommend) {
                        view.showRecommendTip(true);
                    } else {
                        view.showRecommendTip(false);
                    }
                }
            }

            @Override
            public void onProgress(int sumSize, int hasRead) {

            }

            @Override
            public void onError(ProtoResult result) {
                Logger.e("SearchPresenter", "获取数据失败，ErrorCode：" + result.getErrorCode());
                // Code 1001 leaves the view untouched, 1005 gives state 3, and any other code
                // gives state 4, so an error code of 500 would show state 4.
                switch (result.getErrorCode()) {
                    case 1001:
                        break;

                    case 1005:
                        view.showState(3);
                        break;
                    default:
                        view.showState(4);
                        break;
                }
            }
        })) {
            view.showState(3);
        }
    }
}
