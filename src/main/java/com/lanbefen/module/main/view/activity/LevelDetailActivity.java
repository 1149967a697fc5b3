/*
 * Shows the user's current level next to a table describing every level. The level name, number,
 * experience and a read-only progress bar are filled by updateLevelInfo. That method runs from
 * initViews, from a login-state listener and from a LevelManager level listener, and it shows a
 * not-logged-in panel when there is no session. The table is a grid of 100 spans fed by a one-shot
 * loader. The loader always lists four heading cells, then four cells per level from
 * requestLevelExplain. Tapping the experience-source text either shows a dialog that can fetch and
 * process a report, or records an action, depending on a cache entry.
 */
package com.lanbefen.module.main.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanbefen.login3.BaseActivity;
import com.cooaay.common.ActionTracker;
import com.cooaay.util.SpannableTextBuilder;
import com.cooaay.en.StringResolver;
import com.lanbefen.rating.ItemSpacingDecoration;
import com.cooaay.dialog.ActionDispatcher;
import com.lanbefen.dialog.Dialog;
import com.cooaay.data.CacheManager;
import com.cooaay.data.NetworkRequester;
import com.cooaay.level.LevelManager;
import com.cooaay.level.LevelSync;
import com.cooaay.level.UserLevel;
import com.cooaay.list.LevelAdapter;
import com.cooaay.list.LevelCellItem;
import com.cooaay.list.LevelHeaderItem;
import com.cooaay.listconfig.ListConfig;
import com.lanbefen.refresh.ListCallback;
import com.lanbefen.refresh.LoadListener;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.user.LoginStateListener;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.protocol.ProtoResult;
import com.cooaay.proto.ServiceProto;
import com.cooaay.proto.CommonProto;
import com.cooaay.proto.MessageProto;
import com.cooaay.proto.RecordProto;
import com.cooaay.report.ReportManager;
import com.cooaay.request.UserRequest;
import com.cooaay.core.UserInfoManager;
import com.lanbefen.user.UserSession;
import com.lanbefen.util.ToastUtils2;
import com.lanbefen.R;
import com.lanbefen.widget.TitleBar;
import com.lanbefen.router.Router;

import java.util.ArrayList;
import java.util.List;

public class LevelDetailActivity extends BaseActivity {

    /**
     * Span widths for the four columns, repeated for every row. They add up to 100, the grid's
     * span count, so each row holds exactly four cells.
     */
    private static int[] spanPattern = new int[]{15, 25, 20, 40};
    @BindView(R.id.root)
    LinearLayout mRoot;
    @BindView(R.id.top_bar)
    TitleBar mTopBar;
    @BindView(R.id.layout_no_login)
    LinearLayout mLayoutNoLogin;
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
    @BindView(R.id.text_description_for_exp_source)
    TextView mTextDescriptionForExpSource;
    @BindView(R.id.text_no_net)
    TextView mTextNoNet;
    @BindView(R.id.button_refresh)
    TextView mButtonRefresh;
    @BindView(R.id.layout_current_level_detail)
    ConstraintLayout mLayoutCurrentLevelDetail;
    @BindView(R.id.text_level_description_title)
    TextView mTextLevelDescriptionTitle;
    @BindView(R.id.text_level_description_main)
    TextView mTextLevelDescriptionMain;
    @BindView(R.id.progress_level)
    SeekBar mProgressLevel;
    @BindView(R.id.layout_header)
    ConstraintLayout mLayoutHeader;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private LevelAdapter adapter;

    /**
     * Unlike the other list screens, this listener reacts to every state value, since the screen
     * must switch between its logged-in and logged-out panels.
     */
    private LoginStateListener loginStateListener = new LoginStateListener() {
        @Override
        public void onLoginStateChanged(int state) {
            updateLevelInfo();
        }
    };

    /**
     * Both listeners are fields so that onDestroy can remove the same instances from the two
     * singletons.
     */
    private LevelManager.LevelListener levelListener = new LevelManager.LevelListener() {
        @Override
        public void onLevelChanged(UserLevel info) {
            updateLevelInfo();
        }
    };

    private void updateLevelInfo(){
        // Listeners are registered before ButterKnife.bind in onCreate, so this guard skips
        // updates that would find unbound views.
        if (mTopBar != null) {

            if (UserSession.isLoggedIn()) {
                mLayoutNoLogin.setVisibility(View.GONE);
                mLayoutCurrentLevelDetail.setVisibility(View.VISIBLE);

                UserLevel info = LevelManager.getInstance().getUserLevel();
                // When there is no level data, placeholder texts and a progress of 0 are shown
                // instead of stale values.
                if (LevelManager.getInstance().getUserLevel().getLevelData() != null) {
                    // Line breaks and carriage returns are stripped from the level name so that
                    // the combined label stays on one line.
                    mTextLevelNameCombined.setText(StringResolver.decode("") + info.getLevelData().getLevel() + info.getLevelData().getLevelName().trim().replace("\r", "").replace("\n", ""));
                    // Experience is scaled to a 0–100 progress value and truncated. For example,
                    // exp 45 with maxExp 200 gives 0.225 × 100 = 22.5, shown as 22.
                    mProgressLevel.setProgress((int) ((info.getLevelData().getExp() / (double) info.getLevelData().getMaxExp()) * 100));
                    mTextLevelInEnglish.setText(StringResolver.decode("") + info.getLevelData().getLevel());
                    mTextLevelExp.setText(info.getLevelData().getExp() + StringResolver.decode("") + info.getLevelData().getMaxExp() + StringResolver.decode(""));
                } else {
                    mTextLevelNameCombined.setText(StringResolver.decode(""));
                    mProgressLevel.setProgress(0);
                    mTextLevelInEnglish.setText(StringResolver.decode(""));
                    mTextLevelExp.setText(StringResolver.decode(""));
                }
            } else {
                mLayoutNoLogin.setVisibility(View.VISIBLE);
                mLayoutCurrentLevelDetail.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_detail);
        // Both listeners are added before the views are bound. Any callback in that window relies
        // on the mTopBar null check in updateLevelInfo.
        UserEventCenter.getInstance().addListener(loginStateListener);
        LevelManager.getInstance().addListener(levelListener);
        ButterKnife.bind(this);
        initViews();

        // The completion handler does nothing. The screen is refreshed only through
        // updateLevelInfo, which the level and login listeners call.
        LevelSync.sync(new LevelSync.Callback() {
            @Override
            public void onFinished() {
            }
        });

        if (UserSession.isLoggedIn()) {
            // An exception from the user-info refresh is printed and swallowed, so it cannot stop
            // the activity from being created.
            try {
                UserInfoManager.getInstance().refreshLanbefenUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserEventCenter.getInstance().removeListener(loginStateListener);
        LevelManager.getInstance().removeListener(levelListener);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {

        // The header is detached from the root layout before being handed to the adapter, because
        // a view that already has a parent cannot be added to the list.
        mRoot.removeView(mLayoutHeader);

        mTopBar.setTitle(StringResolver.decode(""));
        mTopBar.setLeftButton(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LevelDetailActivity.this.finish();
            }
        });
        // Builds a three-part label through SpannableTextBuilder with the common purple foreground
        // colour, and the label also serves as a tap target.
        mTextDescriptionForExpSource.setText(new SpannableTextBuilder()
                .append(StringResolver.decode(""))
                .append(StringResolver.decode(""))
                .setForegroundColor(getResources().getColor(R.color.common_purple))
                .append(StringResolver.decode(""))
                .build());
        mTextDescriptionForExpSource.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringResolver.decode("");
                // The dialog is shown only while the cache lacks the resolved key. Otherwise the
                // tap is just tracked.
                if (!CacheManager.getInstance().getCache().containsKey(StringResolver.decode(""))) {
                    new Dialog.DialogConfig.DialogBuilder().setTitle(StringResolver.decode(""))
                            .setContent(StringResolver.decode(""))
                            .setLeftText(StringResolver.decode(""))
                            .setRightText(StringResolver.decode(""))
                            .setRightClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The right dialog button starts a network request. A false
                                    // return means it was not sent, and the same no-network toast
                                    // as onError is shown.
                                    if (!NetworkRequester.request(StringResolver.decode(""), new RequestCallback() {
                                        @Override
                                        public void onSuccess(ProtoResult netEvent) {
                                            MessageProto.Report report = ((MessageProto.Payload) netEvent.data).getReport();
                                            if (report == null || TextUtils.isEmpty(report.getTitle()) || TextUtils.isEmpty(report.getAppInfo().getAppDetail().getDeviceInfo().getName())) {
                                                // Fall back to a default report when the returned one is incomplete
                                                report = MessageProto.Report.newBuilder().setTitle(StringResolver.decode("")).setAppInfo(ServiceProto.AppInfo.newBuilder()
                                                        .setId(0)
                                                        .setType(ServiceProto.AppType.SWT_NormalApp)
                                                        .setDeviceInfo(CommonProto.DeviceInfo.newBuilder()
                                                                .setId(0)
                                                                .setName(StringResolver.decode(""))
                                                                .build())
                                                        .setAppDetail(ServiceProto.AppDetail.newBuilder()
                                                                .setName(StringResolver.decode(""))
                                                                .setDeviceInfo(CommonProto.DeviceInfo.newBuilder()
                                                                        .setName(StringResolver.decode(""))
                                                                        .setId(0)
                                                                        .build())
                                                                .setDescription(StringResolver.decode(""))
                                                                .setVersion(StringResolver.decode(""))
                                                                .build())
                                                        .build())
                                                        .build();
                                            }
                                            // Whichever report survives the checks above, either
                                            // the server's or the built default, is handed to
                                            // ReportManager.
                                            ReportManager.process(report);
                                        }

                                        @Override
                                        public void onError(ProtoResult netEvent) {
                                            ToastUtils2.show(getResources().getString(R.string.common_no_net));
                                        }

                                        @Override
                                        public void onProgress(int progress, int total) {
                                        }
                                    })) {
                                        ToastUtils2.show(getResources().getString(R.string.common_no_net));
                                    }
                                }
                            })
                            .show(ActionDispatcher.getInstance().getTopActivity());
                } else {
                    ActionTracker.track(StringResolver.decode(""));
                }
            }
        });

        // Removing the SeekBar's padding lets the bar run to both edges of its space.
        mProgressLevel.setPadding(0, 0, 0, 0);
        // The progress bar is display-only
        mProgressLevel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes each touch before SeekBar's own handling sees it, so the
                // thumb can never be moved by hand.
                return true;
            }
        });
        adapter = new LevelAdapter();
        // Refresh and load-more are off, so the loader below runs once, for the initial load.
        adapter.setLoadMoreEnabled(false);
        adapter.setRefreshEnabled(false);
        adapter.setListConfig(new ListConfig().setContext(this));
        adapter.setHeaderView(mLayoutHeader);
        adapter.setDataLoader(new LoadListener() {
            @Override
            public void onLoad(int page, int pageSize, final ListCallback callback) {
                // The four heading cells are built before the request. Every outcome below returns
                // at least these four items.
                final List items = new ArrayList<>();
                items.add(new LevelHeaderItem().setText(StringResolver.decode("")));
                items.add(new LevelHeaderItem().setText(StringResolver.decode("")));
                items.add(new LevelHeaderItem().setText(StringResolver.decode("")));
                items.add(new LevelHeaderItem().setText(StringResolver.decode("")));


                // When the request cannot be sent, the headings alone are returned as a successful
                // load.
                if (!UserRequest.requestLevelExplain(new RequestCallback() {
                    @Override
                    public void onSuccess(ProtoResult event) {
                        MessageProto.Response resp = (MessageProto.Response) event.data;

                        // Level rows are added only for result 0 with cmd 16. Any other response
                        // still reports success with just the headings.
                        if (resp.getResult() == 0 && resp.getCmd() == 16) {
                            // Each level adds exactly four cells in column order: number, cleaned
                            // name, value and description. These match the four-entry spanPattern.
                            for (RecordProto.LevelExplain levelDetail : resp.getLevelExplainResult().getLevelList()) {
                                items.add(new LevelCellItem().setText(StringResolver.decode("") + levelDetail.getLevel()));
                                items.add(new LevelCellItem().setText(levelDetail.getName().trim().replace("\r", "")
                                        .replace("\n", "")));
                                items.add(new LevelCellItem().setText(String.valueOf(levelDetail.getValue())));
                                items.add(new LevelCellItem().setText(levelDetail.getDescription()));
                            }
                        }
                        callback.onSuccess(items);
                    }

                    @Override
                    public void onError(ProtoResult event) {
                        // A network error is also reported as success with only the headings, so
                        // the table never shows a failed state.
                        callback.onSuccess(items);
                    }

                    @Override
                    public void onProgress(int progress, int total) {

                    }
                })) {
                    callback.onSuccess(items);
                }
            }
        });
        // The grid uses 100 spans so that column widths can be given as percentages.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 100);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is given the full width of 100 spans.
                if (position == 0) {
                    return 100;
                }
                // Every later position cycles through spanPattern. For example, position 1 gets
                // 15, position 4 gets 40 and position 5 wraps to 15, so each four items fill one
                // row.
                return spanPattern[(position - 1) % 4];
            }
        });

        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(this));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // This first call fills the level panel once the views exist. After that, only the two
        // listeners refresh it.
        updateLevelInfo();
    }

    /**
     * The refresh button is wired through ButterKnife to navigate to a route resolved at tap time.
     */
    @OnClick(R.id.button_refresh)
    public void onClickLogin() {
        Router
                .build(StringResolver.decode(""))
                .navigate(this);
    }
}
