/*
 * Runs a keyword search in one list that shows either the search history or the result pages of
 * the current keyword. SearchPresenter fills the list through the View2 callbacks. Each adapter
 * load stores its ListCallback in callback, so showSearchResult, showList, showHistory and
 * showState can finish that load later. keyword and hasSearched are shared between the click
 * handlers and the LoadListener, and load-more stays off until the first search, whether typed or
 * picked from history. Clearing the history asks for confirmation first.
 */
package com.lanbefen.module.main.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.adapter.MainAdapter;
import com.lanbefen.contract2.ListContract;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.item.ScriptSearchHistoryItem;
import com.lanbefen.loadmore.DefaultLoadMoreView;
import com.lanbefen.log.Logger;
import com.lanbefen.login3.BaseActivity;
import com.lanbefen.module.base.view.widget.StateView;
import com.lanbefen.presenter2.SearchPresenter;
import com.lanbefen.refresh.BaseAdapter;
import com.lanbefen.refresh.ListCallback;
import com.lanbefen.refresh.LoadListener;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.util.DisplayUtils;
import com.lanbefen.util.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity
        implements View.OnClickListener, ListContract.View2, StateView.StateActionListener {

    private ImageView backView;
    private EditText searchEdit;
    private TextView searchButton;
    private RecyclerView recyclerView;
    private View historyHeader;
    private TextView recommendTipView;
    private ImageView clearView;

    /**
     * Stays false while only history is shown; once set it is never reset, and it drives whether
     * load-more is enabled.
     */
    private boolean hasSearched = false;
    /**
     * The keyword of the current search; the LoadListener requests pages only while it is
     * non-empty.
     */
    private String keyword;

    private ListContract.Presenter presenter;
    private MainAdapter adapter;

    private ListCallback callback; //本次请求的回调

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initPresenter();
        initViews();
        bindListeners();

        // 先启动再loadHistory
        presenter.start();
        presenter.loadHistory();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        presenter.stop();
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        // The clear link lives inside the inflated history header rather than the activity layout,
        // so it is looked up there; initViews must have inflated the header already.
        historyHeader.findViewById(R.id.tv_clear_history).setOnClickListener(this);
        adapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View v, int position) {
                // Only history entries react to clicks; result rows are ignored here.
                if (adapter.getItem(position) instanceof ScriptSearchHistoryItem) {
                    hasSearched = true;
                    // Load-more is turned on together with hasSearched, so result pages can
                    // continue past the first.
                    SearchActivity.this.adapter.setLoadMoreEnabled(hasSearched);
                    // keyword is set before the refresh below, because the LoadListener reads it
                    // when building the page request.
                    keyword = ((ScriptSearchHistoryItem) adapter.getItem(position)).getKeyword();
                    DataReporter.getInstance().builder()
                            .addParam("SearchnNme", keyword)
                            .report(1211);
                    searchEdit.setText(keyword);
                    // Puts the cursor after the filled-in keyword.
                    searchEdit.setSelection(keyword.length());
                    searchEdit.requestFocus();
                    SearchActivity.this.adapter.reset();
                    SearchActivity.this.adapter.refresh();
                }
            }
        });
        //监听输入框
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Shows the clear icon only while the box holds text.
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    clearView.setVisibility(View.GONE);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                }
            }

            @Override public void afterTextChanged(Editable editable) {

            }
        });
        clearView.setOnClickListener(this);
    }

    private void initPresenter() {
        presenter = new SearchPresenter(this);
        adapter = new MainAdapter();
        StateView stateView = new StateView();
        stateView.inflate(this);
        stateView.setActionListener(this);
        stateView.setNoNetTextRes(R.string.script_search_no_net);
        stateView.setNoDataText("快来寻找你想要的脚本吧");
        adapter.setStateView(stateView);
        // hasSearched is still false here, so load-more starts disabled for the history list.
        adapter.setLoadMoreEnabled(hasSearched);
        adapter.setRefreshEnabled(false);
        adapter.setLoadMoreView(new DefaultLoadMoreView());
        adapter.setLoadListener(new LoadListener() {
            @Override
            public void onLoad(int pageIndex, int pageSize, ListCallback callback) {
                SearchActivity.this.callback = callback;
                // With no keyword, as while history is shown, the callback is stored but no page
                // is requested, so that load stays open until showHistory or showState finishes
                // it.
                if (!TextUtils.isEmpty(keyword)) {
                    Logger.debug("SearchActivity", "请数据 " + pageIndex);
                    presenter.loadPage(pageIndex, pageSize, keyword);
                }
            }
        });
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        clearView = (ImageView) findViewById(R.id.iv_clear);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchButton = (TextView) findViewById(R.id.tv_search);
        recyclerView = (RecyclerView) findViewById(R.id.rv_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Inflated without a parent, because showHistoryHeader adds and removes it as an adapter header.
        historyHeader = LayoutInflater.from(this)
                .inflate(R.layout.item_script_search_history_header, null, false);
        // A full-width header, 44dp tall, with centred 14sp text, used by showRecommendTip.
        recommendTipView = new TextView(this);
        recommendTipView.setTextSize(14);
        recommendTipView.setTextColor(getResources().getColor(R.color.common_text_second));
        recommendTipView.setText(getString(R.string.search_recommon_tips));
        recommendTipView.setGravity(Gravity.CENTER);
        recommendTipView.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils
                        .dip2px(this,
                                44)));
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear:
                searchEdit.setText("");
                clearView.setVisibility(View.GONE);
                break;
            case R.id.tv_search:
                // Leading and trailing spaces are trimmed, so input of only spaces counts as empty
                // and shows a toast instead of searching.
                keyword = searchEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    DataReporter.getInstance().builder()
                            .addParam("SearchnNme", keyword)
                            .report(1210);
                    // Only the first search enables load-more and resets the adapter; later
                    // searches just refresh with the new keyword.
                    if (!hasSearched) {
                        hasSearched = true;
                        adapter.setLoadMoreEnabled(hasSearched);
                        adapter.reset();
                    }
                    adapter.refresh();
                } else {
                    ToastUtils2.show("请输入搜索关键字");
                }
                break;
            case R.id.tv_clear_history:
                Dialog.DialogConfig config = new Dialog.DialogConfig();
                config.title = getString(R.string.common_tips);
                config.message = getString(R.string.clear_history_tips);
                config.cancelText = getString(R.string.common_cancel);
                config.confirmText = getString(R.string.common_ok);
                // The history is cleared only when the dialog's confirm button is pressed.
                config.confirmListener = new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        presenter.clearHistory();
                    }
                };
                DialogManager2.getInstance().show(100001, config);
                break;
        }
    }

    @Override public void onActionClicked(int action) {
        // Only action 3 reloads the list.
        if (action == 3) {
            adapter.refresh();
        }
    }

    @Override public void showSearchResult(List list, String text) {
        // Stores the field keyword in history, not the text argument.
        presenter.addToHistory(keyword);
        // Empties the list before the result page is delivered to the pending load, so no history
        // rows remain beside the results.
        adapter.setData(new ArrayList());
        callback.onLoaded(list);
    }

    @Override public void showList(List list) {
        // Delivers a further result page to the load that requested it.
        callback.onLoaded(list);
    }

    @Override public void showHistory(List list) {
        // Same order as showSearchResult: clear, then deliver; without a pending load the list
        // stays empty.
        adapter.setData(new ArrayList());
        if (callback != null) {
            callback.onLoaded(list);
        }
    }

    @Override public void clearList() {
        adapter.setData(new ArrayList());
        // Unlike showHistory, nothing is delivered to the pending load here.
        adapter.notifyStateChanged();
    }

    @Override public void notifyStateChanged() {
        if (adapter != null)
            adapter.notifyStateChanged();
    }

    @Override public void showHistoryHeader(boolean show) {
        if (show) {
            // All headers are removed first, so the history header and the recommendation tip
            // never show together; hiding removes only this header.
            adapter.removeAllHeaders();
            adapter.addHeader(historyHeader);
        } else {
            adapter.removeHeader(historyHeader);
        }
    }

    @Override public void showRecommendTip(boolean show) {
        if (show) {
            adapter.removeAllHeaders();
            adapter.addHeader(recommendTipView);
        } else {
            adapter.removeHeader(recommendTipView);
        }
    }

    /**
     * State 2 ends the load with an empty list, and 3 and 4 report a failure. Any other value
     * leaves the load open.
     */
    @Override public void showState(int state) {
        switch (state) {
            case 2:
                if (callback != null) {
                    callback.onLoaded(new ArrayList());
                }
                break;
            case 3:
            case 4:
                if (callback != null) {
                    callback.onLoadFailed();
                }
                break;
        }
    }
}
