/*
 * Shows a paged, pull-to-refresh list whose pages come from a presenter that is built around this
 * activity as its view. onCreate binds the views, creates the presenter, passes it the launching
 * intent and only then builds the list. The adapter asks for each page through a load listener
 * that hands the page, page size and callback to presenter.loadData. The presenter reaches back
 * through showTitle, clearData and getContext. Both the title-bar back button and the system back
 * key go through closeActivity.
 */
package com.lanbefen.module.main.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanbefen.login3.BaseActivity;
import com.cooaay.contract.CommonTypeScriptListContract;
import com.lanbefen.rating.ItemSpacingDecoration;
import com.cooaay.listconfig.ListConfig;
import com.lanbefen.refresh.ListCallback;
import com.lanbefen.refresh.LoadListener;
import com.cooaay.presenter.CommonTypeScriptListPresenter;
import com.lanbefen.adapter.MainAdapter;
import com.lanbefen.R;
import com.lanbefen.widget.TitleBar;

public class CommonTypeScriptListActivity extends BaseActivity implements CommonTypeScriptListContract.IView {
    CommonTypeScriptListContract.IPresenter presenter;
    MainAdapter adapter;
    Unbinder unbinder;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_script_list);
        // Binding must come before the presenter is created, because the presenter may call
        // showTitle, which uses the bound title bar.
        unbinder = ButterKnife.bind(this);
        presenter = new CommonTypeScriptListPresenter(this);
        // The intent is handled before initViews runs, so any view call the presenter makes here
        // happens while the adapter is still null.
        presenter.handleIntent(getIntent());
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released before the views are unbound. Any work it still has pending is
        // stopped while the bound views still exist.
        presenter.destroy();
        unbinder.unbind();
    }

    private void initViews() {
        ListConfig config = new ListConfig();
        config.setContext(this);
        config.setEmptyTextRes(R.string.no_script_for_common_type);
        adapter = new MainAdapter();
        adapter.setLoadMoreEnabled(true);
        adapter.setRefreshEnabled(true);
        adapter.setListConfig(config);
        // Every page the adapter needs, both the first one and each load-more, is delegated to the
        // presenter, which answers through the given callback.
        adapter.setLoadListener(new LoadListener() {
            @Override
            public void onLoad(int page, int pageSize, ListCallback callback) {
                presenter.loadData(page, pageSize, callback);
            }
        });
        mRecycler.addItemDecoration(new ItemSpacingDecoration(this));
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecycler.setAdapter(adapter);

        mTitleBar.setLeftButton(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
    }

    @Override
    public void showTitle(String title) {
        mTitleBar.setTitle(title);
    }

    @Override
    public void clearData() {
        // The null check covers calls that arrive from handleIntent in onCreate, before initViews
        // has created the adapter.
        if (adapter != null) adapter.clearData();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the title-bar back button, so closing
        // behaviour can be changed in one place.
        closeActivity();
    }

    public void closeActivity() {
        finish();
    }
}
