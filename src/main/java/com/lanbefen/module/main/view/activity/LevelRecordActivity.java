/*
 * Shows the user's current level above a paged list of experience records fetched with
 * UserRequest.requestExpFlow. updateLevelInfo fills the level name, number, experience and a
 * read-only progress bar, then reloads the list. It runs at the end of initViews and whenever the
 * login listener reports state 1. Each page wraps the returned records in ExpRecordItem objects. A
 * bad response, a network error or a request that cannot be sent all report failure. Error code
 * 1001 also logs the user out and shows a dialog.
 */
package com.lanbefen.module.main.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanbefen.login3.BaseActivity;
import com.cooaay.en.StringResolver;
import com.cooaay.dialog.ActionDispatcher;
import com.lanbefen.dialog.Dialog;
import com.cooaay.level.LevelManager;
import com.cooaay.level.UserLevel;
import com.cooaay.record.ExpRecordItem;
import com.cooaay.list.LevelAdapter;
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

public class LevelRecordActivity extends BaseActivity {

    @BindView(R.id.top_bar)
    TitleBar mTopBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.layout_current_level_detail)
    ConstraintLayout mLayoutCurrentLevelDetail;
    @BindView(R.id.end_point_left)
    View mEndPointLeft;
    @BindView(R.id.end_point_right)
    View mEndPointRight;
    @BindView(R.id.text_level_name_combined)
    TextView mTextLevelNameCombined;
    @BindView(R.id.text_level_in_english)
    TextView mTextLevelInEnglish;
    @BindView(R.id.text_level_exp)
    TextView mTextLevelExp;
    @BindView(R.id.progress_level)
    SeekBar mProgressLevel;
    private LevelAdapter adapter;

    /**
     * Held as a field so that onDestroy can remove the same instance that onCreate registered.
     */
    private LoginStateListener loginStateListener = new LoginStateListener() {
        @Override
        public void onLoginStateChanged(int state) {
            // Only state 1 updates the screen. Both calls reload the list, since updateLevelInfo
            // also ends with adapter.refresh.
            if (state == 1) {
                refreshList();
                updateLevelInfo();
            }
        }
    };

    private void refreshList() {
        // The null check covers a state change before initViews has created the adapter.
        if (adapter != null) adapter.refresh();
    }

    private void updateLevelInfo(){
        // This guard skips updates that arrive before ButterKnife has bound the views. Once bound,
        // the method assumes the adapter exists too.
        if (mTextLevelNameCombined != null) {
            UserLevel info = LevelManager.getInstance().getUserLevel();
            // Without level data, placeholder texts and zero progress are shown.
            if (LevelManager.getInstance().getUserLevel().getLevelData() != null) {
                // Carriage returns and line breaks are removed so that the combined name stays on
                // one line.
                mTextLevelNameCombined.setText(StringResolver.decode("") + info.getLevelData().getLevel() + info.getLevelData().getLevelName().trim().replace("\r", "").replace("\n", ""));
                // The ratio is computed in double and truncated after scaling. For example, exp 30
                // with maxExp 120 gives 0.25 × 100 = 25.
                mProgressLevel.setProgress((int) ((info.getLevelData().getExp() / (double) info.getLevelData().getMaxExp()) * 100));
                mTextLevelInEnglish.setText(StringResolver.decode("") + info.getLevelData().getLevel());
                mTextLevelExp.setText(info.getLevelData().getExp() + StringResolver.decode("") + info.getLevelData().getMaxExp() + StringResolver.decode(""));
            } else {
                mTextLevelNameCombined.setText(StringResolver.decode(""));
                mProgressLevel.setProgress(0);
                mTextLevelInEnglish.setText(StringResolver.decode(""));
                mTextLevelExp.setText(StringResolver.decode(""));
            }
            // Reloading the list here keeps the records in step with the level shown above them.
            adapter.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_record);
        UserEventCenter.getInstance().addListener(loginStateListener);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserEventCenter.getInstance().removeListener(loginStateListener);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        mTopBar.setTitle(StringResolver.decode(""));
        mTopBar.setLeftButton(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelRecordActivity.this.finish();
            }
        });
        mProgressLevel.setPadding(0, 0, 0, 0);
        // The progress bar is display-only
        mProgressLevel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        adapter = new LevelAdapter();
        adapter.setLoadMoreEnabled(true);
        // Load-more stays on but pull-to-refresh is off, so the list reloads only through
        // adapter.refresh calls in this class.
        adapter.setRefreshEnabled(false);
        ListConfig listConfig = new ListConfig();
        listConfig.setContext(this);
        listConfig.setEmptyText(StringResolver.decode(""));
        adapter.setListConfig(listConfig);
        adapter.setDataLoader(new LoadListener() {
            @Override
            public void onLoad(int page, int pageSize, final ListCallback callback) {
                // A false return means the request was not sent, so onFailure is reported directly
                // and the list does not wait for a callback.
                if (!UserRequest.requestExpFlow(page, pageSize, new RequestCallback() {
                    @Override
                    public void onSuccess(ProtoResult event) {
                        MessageProto.Response resp = (MessageProto.Response) event.data;

                        // Only result 0 with cmd 12 is accepted. Any other response becomes a
                        // failed page.
                        if (resp.getResult() != 0 || resp.getCmd() != 12) {
                            callback.onFailure();
                            return;
                        }
                        // Records are wrapped as they come. An empty record list is still reported
                        // as a successful, empty page.
                        List expRecordItems = new ArrayList<>();
                        for (RecordProto.ExpRecord rawItem : resp.getExpFlowResult().getRecordList()) {
                            ExpRecordItem item = new ExpRecordItem();
                            item.record = rawItem;
                            expRecordItems.add(item);
                        }
                        callback.onSuccess(expRecordItems);
                    }

                    @Override
                    public void onError(ProtoResult netEvent) {
                        // Failure is reported before the logout handling, so the list leaves its
                        // loading state even when the dialog appears.
                        callback.onFailure();

                        // Error code 1001 logs the user out and offers two choices: the left
                        // button closes this screen, and the right button routes with the
                        // application context.
                        if (netEvent.errorCode == 1001) {
                            UserSession.logout();
                            new Dialog.DialogConfig.DialogBuilder()
                                    .setTitle(StringResolver.decode(""))
                                    .setContent(StringResolver.decode(""))
                                    .setLeftText(StringResolver.decode("")).setRightText(StringResolver.decode(""))
                                    .setLeftClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            LevelRecordActivity.this.finish();
                                        }
                                    })
                                    .setRightClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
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
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(adapter);
        // Called only after the adapter is created, because updateLevelInfo calls adapter.refresh.
        updateLevelInfo();
    }
}
