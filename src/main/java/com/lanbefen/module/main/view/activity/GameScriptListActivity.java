/*
 * Shows the paged list of scripts linked to one game. onCreate binds the views, creates an
 * AppShortcutPresenter for this view and lets it read the launching intent. It then builds the
 * list: a MainAdapter with refresh and load-more, whose page requests go to presenter.loadPage,
 * plus a StateView with a no-script message. The presenter calls back through showName for the
 * title and onRepositoryChanged to redraw. onDestroy unbinds the views and stops the presenter.
 */
package com.lanbefen.module.main.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanbefen.R;
import com.lanbefen.adapter.MainAdapter;
import com.lanbefen.contract2.AppShortcutContract;
import com.lanbefen.login3.BaseActivity;
import com.lanbefen.module.base.view.widget.StateView;
import com.lanbefen.presenter2.AppShortcutPresenter;
import com.lanbefen.rating.ItemSpacingDecoration;
import com.lanbefen.refresh.ListCallback;
import com.lanbefen.refresh.LoadListener;
import com.lanbefen.widget.TitleBar;

/**
 * 游戏的关联脚本列表
 */
public class GameScriptListActivity extends BaseActivity implements AppShortcutContract.View2, StateView.StateActionListener {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    Unbinder unbinder;

    AppShortcutContract.Presenter presenter;

    MainAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_script_list);
        unbinder = ButterKnife.bind(this);
        presenter = new AppShortcutPresenter(this);
        // start runs before setupViews, so adapter is still null if the presenter reports a change
        // at once; onRepositoryChanged checks for that.
        presenter.start(getIntent());
        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        presenter.stop();
    }

    private void setupViews() {
        StateView stateView = new StateView();
        stateView.inflate(this);
        stateView.setActionListener(this);
        stateView.setNoDataTextRes(R.string.script_no_script_for_game);
        adapter = new MainAdapter();
        adapter.setLoadMoreEnabled(true);
        adapter.setRefreshEnabled(true);
        adapter.setStateView(stateView);
        adapter.setLoadListener(new LoadListener() {
            @Override
            public void onLoad(int next, int size, ListCallback callback) {
                // The adapter supplies next and size; the presenter answers through callback.
                presenter.loadPage(next, size, callback);
            }
        });
        mRecycler.addItemDecoration(new ItemSpacingDecoration(this));
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(adapter);

        mTitleBar.setLeftImage(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
    }

    @Override
    public void showName(String name) {
        mTitleBar.setTitle(name);
    }

    @Override
    public void onRepositoryChanged() {
        if(adapter != null) {
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void onActionClicked(int action) {
        // Only state action 3 calls adapter.refresh; any other action does nothing.
        if (action == 3) {
            adapter.refresh();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key and the title bar's back icon both go through closeActivity, so both simply
        // finish.
        closeActivity();
    }

    public void closeActivity() {
        finish();
    }
}
