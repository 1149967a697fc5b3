/*
 * Shows a paged list of account records fetched with UserRequest.requestIncomeOutcomeList, with
 * pull-to-refresh and load-more. A login-state listener is registered in onCreate and removed in
 * onDestroy. Each time it reports state 1, the list reloads. The adapter's data loader sends one
 * request per page and wraps each returned record in an IncomeOutcomeItem. A bad response, a
 * network error or a request that cannot be sent all report failure to the list. Error code 1001
 * also logs the user out and shows a dialog on the top activity.
 */
package com.lanbefen.module.main.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbefen.login3.BaseActivity;
import com.cooaay.en.StringResolver;
import com.cooaay.dialog.ActionDispatcher;
import com.lanbefen.dialog.Dialog;
import com.cooaay.list.IncomeOutcomeAdapter;
import com.cooaay.list.IncomeOutcomeItem;
import com.cooaay.listconfig.ListConfig;
import com.lanbefen.refresh.ListCallback;
import com.lanbefen.refresh.LoadListener;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.user.LoginStateListener;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.protocol.ProtoResult;
import com.cooaay.proto.MessageProto;
import com.cooaay.proto.RecordProto;
import com.cooaay.request.UserRequest;
import com.lanbefen.user.UserSession;
import com.lanbefen.util.AppContext;
import com.lanbefen.R;
import com.lanbefen.widget.TitleBar;
import com.lanbefen.router.Router;

import java.util.ArrayList;
import java.util.List;

public class IncomeOutcomeListActivity extends BaseActivity {

    @BindView(R.id.top_bar)
    TitleBar mTopBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private IncomeOutcomeAdapter adapter;

    /**
     * Held in a field so that onDestroy can remove the exact instance that onCreate added to the
     * shared UserEventCenter.
     */
    private LoginStateListener loginStateListener = new LoginStateListener() {

        @Override
        public void onLoginStateChanged(int state) {
            // Only state 1 triggers a reload. Every other state value is ignored, so the list
            // keeps whatever rows it already shows.
            if (state == 1) {
                refreshList();
            }
        }
    };

    private void refreshList() {
        // The listener is registered before initViews creates the adapter, so a state change in
        // that window would find adapter still null.
        if (adapter != null) adapter.refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the layout is set, which is why refreshList must tolerate a
        // missing adapter.
        UserEventCenter.getInstance().addListener(loginStateListener);
        setContentView(R.layout.activity_income_outcome_list);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the singleton from keeping a reference to this finished
        // activity and calling into it.
        UserEventCenter.getInstance().removeListener(loginStateListener);
    }

    private void initViews() {
        mTopBar.setTitle(StringResolver.decode(""));
        mTopBar.setLeftButton(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IncomeOutcomeListActivity.this.finish();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IncomeOutcomeAdapter();
        adapter.setLoadMoreEnabled(true);
        adapter.setRefreshEnabled(true);
        ListConfig listConfig = new ListConfig();
        listConfig.setContext(this);
        listConfig.setEmptyText(StringResolver.decode(""));
        adapter.setListConfig(listConfig);
        // Every outcome below ends in a call to the ListCallback, so the adapter is never left
        // waiting on a page: success, response rejection, network error, or a request that was
        // never sent.
        adapter.setDataLoader(new LoadListener() {
            @Override
            public void onLoad(int page, int pageSize, final ListCallback callback) {
                // A false return means the request was not started. In that case onFailure is
                // reported directly, because none of the callbacks below will run.
                if (!UserRequest.requestIncomeOutcomeList(page, pageSize, new RequestCallback() {
                    @Override
                    public void onSuccess(ProtoResult event) {
                        MessageProto.Response resp = (MessageProto.Response) event.data;

                        // The response is accepted only when result is 0 and cmd is 14. Any other
                        // pair is treated as a failed page, even though the network call
                        // succeeded.
                        if (resp.getResult() != 0 || resp.getCmd() != 14) {
                            callback.onFailure();
                            return;
                        }
                        // Each raw record is wrapped unchanged. A response with no records passes
                        // an empty list to onSuccess rather than a failure.
                        List incomeOutcomeItems = new ArrayList<>();
                        for (RecordProto.IncomeOutcomeRecord rawItem : resp.getIncomeOutcomeResult().getRecordList()) {
                            IncomeOutcomeItem item = new IncomeOutcomeItem();
                            item.record = rawItem;
                            incomeOutcomeItems.add(item);
                        }
                        callback.onSuccess(incomeOutcomeItems);
                    }

                    @Override
                    public void onError(ProtoResult netEvent) {
                        // Failure is reported first so that the list stops its loading state even
                        // when the logout dialog below is shown.
                        callback.onFailure();

                        // Only error code 1001 triggers the logout path. All other codes just
                        // leave the list in its failed state.
                        if (netEvent.errorCode == 1001) {
                            UserSession.logout();
                            // The dialog is shown on the activity that ActionDispatcher reports as
                            // topmost, which may not be this one.
                            new Dialog.DialogConfig.DialogBuilder()
                                    .setTitle(StringResolver.decode(""))
                                    .setContent(StringResolver.decode(""))
                                    .setLeftText(StringResolver.decode("")).setRightText(StringResolver.decode(""))
                                    .setLeftClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The left button closes this list screen.
                                            IncomeOutcomeListActivity.this.finish();
                                        }
                                    })
                                    .setRightClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The right button routes with the application context
                                            // rather than this activity.
                                            Router.build(StringResolver.decode("")).navigate(AppContext.getContext());
                                        }
                                    }).show(ActionDispatcher.getInstance().getTopActivity());
                        }
                    }

                    @Override
                    public void onProgress(int progress, int total) {
                    }
                }
                )) {
                    callback.onFailure();
                }
            }
        });
        // The adapter is attached last, after its loader and config are in place, so its first
        // load request already has a loader to call.
        mRecyclerView.setAdapter(adapter);
    }
}
