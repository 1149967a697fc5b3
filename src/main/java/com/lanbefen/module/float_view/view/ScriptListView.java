/*
 * Vertical list of scripts fed page by page by a ServerListPresenter, which also follows the
 * user's login state. The adapter's LoadListener forwards page requests to the presenter. The
 * StateView empty view offers a login action (5) and a retry action (3). The owner must call
 * registerListener and unregisterListener in pairs so that UserEventCenter login changes refresh
 * or clear the list. loginPending ties a login started from the empty view to a report once that
 * login completes.
 */
package com.lanbefen.module.float_view.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanbefen.R;
import com.lanbefen.refresh.ListCallback;
import com.lanbefen.refresh.LoadListener;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.complaint.LoadContract;
import com.lanbefen.floatlist.FloatViewAdapter;
import com.lanbefen.presenter.ServerListPresenter;
import com.lanbefen.rating.ItemSpacingDecoration;
import com.lanbefen.router.Router;
import com.lanbefen.user.LoginStateListener;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.module.base.view.widget.StateView;

/**
 * 脚本列表
 * 内嵌RecyclerView
 */
public class ScriptListView extends FrameLayout implements LoadContract.LoadView {

    private RecyclerView recyclerView;
    private FloatViewAdapter adapter;
    private StateView emptyView;
    private LoadContract.LoadPresenter presenter;
    /**
     * Set when the login action is tapped and cleared on the next state 1 or 3, so report 1818 is
     * sent at most once per tap.
     */
    private boolean loginPending = false;

    private LoginStateListener stateListener = new LoginStateListener() {
        @Override
        public void onLoginStateChanged(int state) {
            // States 1 and 3 reload the list. State 2 clears the adapter and sets its state to 5.
            // Any other state is ignored.
            if (state == 1 || state == 3) {
                adapter.refresh();
                if (loginPending) {
                    loginPending = false;
                    DataReporter.getInstance().builder().report(1818);
                }
            } else if (state == 2) {
                adapter.reset();
                adapter.setState(5);
            }
        }
    };

    public ScriptListView(Context context) {
        super(context);
        // Created before initViews because the load listener forwards to this field, then attached
        // after the views exist.
        presenter = new ServerListPresenter(this);
        initViews();
        presenter.onAttach();
    }

    private void initViews() {
        emptyView = new StateView();
        emptyView.inflate(getContext());
        emptyView.setNoDataTextRes(R.string.added_lastly_script_no_data_tips);
        emptyView.setActionListener(new StateView.StateActionListener() {
            @Override
            public void onActionClicked(int action) {
                // Action 5 opens the login route, marks the login as pending and sends report
                // 1817. Action 3 reloads the list. Other actions are ignored.
                if (action == 5) {
                    Router.route("login_single_instance").start(getContext());
                    loginPending = true;
                    DataReporter.getInstance().builder().report(1817);
                } else if (action == 3) {
                    adapter.refresh();
                }

            }
        });

        recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundColor(getResources().getColor(R.color.common_list_background));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(params);
        addView(recyclerView);

        adapter = new FloatViewAdapter();
        adapter.setStateView(emptyView);
        adapter.setRefreshEnabled(true);
        adapter.setLoadMoreEnabled(true);
        adapter.setLoadListener(new LoadListener() {
            @Override
            public void onLoad(int start, int pageSize, ListCallback callback) {
                presenter.loadPage(start, pageSize, callback);
            }
        });

        recyclerView.addItemDecoration(new ItemSpacingDecoration(getContext()));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

    }

    public void refreshList() {
        adapter.refresh();
    }

    public void registerListener() {
        // The listener is held by UserEventCenter until unregisterListener is called, so each
        // register needs a matching unregister.
        UserEventCenter.getInstance().addListener(stateListener);
    }

    public void unregisterListener() {
        UserEventCenter.getInstance().removeListener(stateListener);
    }

    public void releaseEmptyView() {
        // Hides every state the empty view is showing. It is a no-op before initViews has run.
        if (emptyView != null) {
            emptyView.hideAllStates();
        }
    }
}
