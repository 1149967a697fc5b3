/*
 * RecyclerView in a two-column grid, filled page by page from a GameScriptPresenter through the
 * adapter's LoadListener. The constructor creates the presenter, builds the views and adapter,
 * then calls onAttach. The owner calls stopPresenter to detach it. A StateView handed to the
 * adapter shows the list states, and its no-data text can be changed through setNoDataText.
 */
package com.lanbefen.module.float_view.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanbefen.R;
import com.lanbefen.refresh.BaseAdapter;
import com.lanbefen.refresh.ListCallback;
import com.lanbefen.refresh.LoadListener;
import com.lanbefen.complaint.ListContract;
import com.lanbefen.floatlist.FloatViewAdapter;
import com.lanbefen.presenter.GameScriptPresenter;
import com.lanbefen.rating.ItemSpacingDecoration;
import com.lanbefen.module.base.view.widget.StateView;

/**
 * Wrapper of RecyclerView
 */
public class FloatGridView extends FrameLayout implements ListContract.ListView {

    private RecyclerView recyclerView;
    private FloatViewAdapter adapter;
    private ListContract.ListPresenter presenter;

    public FloatGridView(Context context) {
        super(context);
        // Created before initViews because the adapter's load listener forwards to this field.
        presenter = new GameScriptPresenter(this);
        initViews();
        presenter.onAttach();
    }

    StateView stateView;

    private void initViews() {
        // Inflated with the float-specific state layout and given to the adapter, which displays
        // it for the list states.
        stateView = new StateView();
        stateView.setLayoutId(R.layout.view_state_float);
        stateView.inflate(getContext());
        recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_list_background));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(params);
        addView(recyclerView);

        adapter = new FloatViewAdapter();
        adapter.setRefreshEnabled(true);
        adapter.setStateView(stateView);
        adapter.setLoadMoreEnabled(true);
        adapter.setLoadListener(new LoadListener() {
            @Override
            public void onLoad(int start, int pageSize, ListCallback callback) {
                // The adapter asks for a page by start and pageSize. The presenter reports the
                // items or an error back through the callback.
                presenter.loadPage(start, pageSize, callback);
            }
        });

        GridLayoutManager manager = new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every row spans both columns by default. Only items of view type 101 take one
                // span, so two of them sit side by side; positions with no item stay full width.
                int spanSize = 2;
                if (adapter.getItem(position) != null) {
                    switch (adapter.getItem(position).getViewType()) {
                        case 101:
                            spanSize = 1;
                            break;
                        default:
                            break;
                    }
                }
                return spanSize;
            }
        });
        recyclerView.addItemDecoration(new ItemSpacingDecoration(getContext()));

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    public void refreshList() {
        // Reloads the list from the start through the same load listener.
        adapter.refresh();
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setNoDataText(String text) {
        stateView.setNoDataText(text);
    }

    public void onViewShown() {

    }

    /**
     * Pairs with the onAttach in the constructor. Without it the presenter stays attached to this
     * view.
     */
    public void stopPresenter() {
        presenter.onDetach();
    }

    public ListContract.ListPresenter getPresenter() {
        return presenter;
    }
}
