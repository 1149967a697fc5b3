/*
 * Shows a four-column grid of AppItem entries that can be added or removed, backed by
 * AddGamePresenter. The adapter's LoadListener stores the ListCallback for the current load and
 * asks the presenter for games. The presenter answers through showGames, which posts the list to
 * the main thread and hands it to that stored callback. Clicks on an item's add text or delete
 * icon go to the presenter's addGame or removeGame. On destroy, pending posts are dropped and the
 * presenter's postRefresh is called.
 */
package com.lanbefen.module.main.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanbefen.R;
import com.lanbefen.adapter.AddGameAdapter;
import com.lanbefen.contract2.AddGameContract;
import com.lanbefen.item.AppItem;
import com.lanbefen.login3.BaseActivity;
import com.lanbefen.module.base.view.widget.StateView;
import com.lanbefen.presenter2.AddGamePresenter;
import com.lanbefen.refresh.BaseAdapter;
import com.lanbefen.refresh.ListCallback;
import com.lanbefen.refresh.LoadListener;
import com.lanbefen.widget.TitleBar;

import java.util.List;

public class AddGameActivity extends BaseActivity implements AddGameContract.View2, StateView.StateActionListener {

    TitleBar toolbar;
    RecyclerView recyclerView;

    AddGameContract.Presenter presenter;
    AddGameAdapter adapter;
    Handler handler;
    ListCallback callback;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_game);

        // initData must run first: initViews hands the adapter to the RecyclerView and the span
        // lookup reads it, and bindAdapterListeners sets its click listener.
        initData();
        initViews();
        bindAdapterListeners();
    }

    private void bindAdapterListeners() {
        adapter.setOnItemClickListener(new BaseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BaseAdapter adapter, View v, int position) {
                AppItem item = (AppItem) adapter.getItem(position);
                // The clicked child view's id picks the action; clicks on any other child of the
                // item are ignored.
                switch (v.getId()) {
                    case R.id.text_add:
                        presenter.addGame(item);
                        break;
                    case R.id.icon_delete:
                        presenter.removeGame(item);

                        break;
                }
            }
        });
    }

    private void initData() {
        // Created on the thread running onCreate, which is the main thread, so everything posted
        // to it runs there.
        handler = new Handler();
        presenter = new AddGamePresenter(this);
        adapter = new AddGameAdapter();
        // Games arrive in one load, with paging and pull-to-refresh both turned off.
        adapter.setLoadMoreEnabled(false);
        adapter.setRefreshEnabled(false);

        StateView stateView = new StateView();
        stateView.inflate(this);
        stateView.setActionListener(this);
        adapter.setStateView(stateView);
        adapter.setLoadListener(new LoadListener() {
            @Override
            public void onLoad(int pageIndex, int pageSize, ListCallback callback) {
                // Kept so showGames can finish this load later; a newer load replaces it.
                AddGameActivity.this.callback = callback;
                presenter.loadGames(pageIndex);
            }
        });
    }

    private void initViews() {
        toolbar = (TitleBar) findViewById(R.id.tb_add_game);
        toolbar.setTitle(R.string.edit_app);
        toolbar.setLeftImage(R.drawable.icon_back, new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_add_game);
        GridLayoutManager manager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);

        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions with no item take all four columns.
                if (adapter.getItem(position) == null) {
                    return 4;
                }
                // View type 1 takes one of the four columns, so four such items share a row; types
                // 2 and 3, and any other type, take the full width.
                switch (((AppItem) adapter.getItem(position)).getViewType()) {
                    case 1:
                        return 1;
                    case 2:
                        return 4;
                    case 3:
                        return 4;
                }

                return 4;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Hands the result to the callback of the latest load; if no load has started yet, the list is
     * dropped.
     */
    @Override public void showGames(final List list) {
        handler.post(new Runnable() {
            @Override public void run() {
                if (callback != null) {
                    callback.onLoaded(list);
                }
            }
        });
    }

    @Override public void onActionClicked(int action) {
        // Only action 3 triggers a reload; other actions are ignored.
        if (action == 3) {
            adapter.refresh();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Drops posted deliveries first, so showGames cannot reach the adapter after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        presenter.postRefresh();
    }
}
