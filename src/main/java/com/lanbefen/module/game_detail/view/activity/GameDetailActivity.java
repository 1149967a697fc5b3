/*
 * Displays one game's details, fetched through a GameDetailPresenter, for the game id passed in
 * the launching intent. onCreate reads the id and stops early if it is missing. Otherwise it sets
 * up the title bar, a state container over the scroll view that starts in state 1, and the
 * presenter, which is asked for data at once. The presenter answers through showData,
 * showNetworkError or showNoContent, and the last two let the container's listener retry with the
 * same id. finish releases the view bindings and detaches the presenter, and the presenter null
 * checks depend on that.
 */
package com.lanbefen.module.game_detail.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanbefen.login3.BaseActivity;
import com.cooaay.common.ImageOptions;
import com.cooaay.en.StringResolver;
import com.lanbefen.dialog.DialogManager2;
import com.cooaay.gamedetail.IGameDetail;
import com.cooaay.gamedetailpresenter.GameDetailPresenter;
import com.cooaay.gamedetailpreview.GameDetailPreviewAdapter;
import com.cooaay.gamedownload.GameDownloadButton;
import com.lanbefen.widget.UrlImageView;
import com.lanbefen.log.Logger;
import com.cooaay.proto.CommonProto;
import com.cooaay.proto.MessageProto;
import com.lanbefen.rating.ExpandableTextView;
import com.lanbefen.rating.TitleTextView;
import com.lanbefen.module.base.view.widget.StateContainer;
import com.cooaay.utils.FormatUtils;
import com.cooaay.utils.StringFormatter;
import com.lanbefen.R;
import com.lanbefen.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class GameDetailActivity extends BaseActivity implements IGameDetail.IView {

    private static final String TAG = StringResolver.decode("");
    /**
     * Both strings come from StringResolver; EXTRA_GAME_KEY names the intent extra that
     * parseIntent reads.
     */
    public static final String EXTRA_GAME_KEY = StringResolver.decode("");

    @BindView(R.id.game_detail_root)
    RelativeLayout mGameDetailRoot;
    @BindView(R.id.game_detail_name)
    TextView mName;
    @BindView(R.id.game_detail_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.game_detail_download_btn)
    GameDownloadButton mDownloadBtn;
    @BindView(R.id.game_detail_icon)
    UrlImageView mIcon;
    @BindView(R.id.game_detail_type)
    TextView mGameType;
    @BindView(R.id.game_detail_version)
    TextView mVersion;
    @BindView(R.id.game_detail_size)
    TextView mSize;
    @BindView(R.id.game_detail_download_count)
    TextView mDownloadCount;
    @BindView(R.id.game_detail_script_count)
    TextView mScriptCount;
    @BindView(R.id.game_detail_language)
    TextView mLanguage;
    @BindView(R.id.game_detail_update_time)
    TextView mUpdateTime;
    @BindView(R.id.game_detail_preview)
    RecyclerView mPreview;
    @BindView(R.id.game_detail_desc_title)
    TitleTextView mDescTitle;
    @BindView(R.id.game_detail_desc)
    ExpandableTextView mDesc;
    @BindView(R.id.game_detail_update_title)
    TitleTextView mUpdateTitle;
    @BindView(R.id.game_detail_update)
    ExpandableTextView mUpdateDesc;

    private Unbinder unbinder;
    /**
     * Set in initPresenter and cleared in finish; the state listener checks it so no retry is sent
     * after finish.
     */
    private IGameDetail.Presenter presenter;
    /**
     * Game id from the intent, passed again on each retry from the state listener.
     */
    private String gameId;
    private StateContainer stateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail);
        unbinder = ButterKnife.bind(this);
        parseIntent();
        if (isFinishing()) return; // parseIntent finished it (no game key): its views are unbound
        initTitleBar();
        initStateLayout();
        initPresenter();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        // Without the extra, the id stays null and the activity finishes instead of requesting
        // anything.
        if (intent.hasExtra(EXTRA_GAME_KEY)) {
            gameId = intent.getStringExtra(EXTRA_GAME_KEY);
        } else {
            Logger.log(TAG, StringResolver.decode(""));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DialogManager2.getInstance().handleEvent(10005, true);
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.game_detail_title);
        mTitleBar.setLeftButton(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initStateLayout() {
        stateLayout = new StateContainer();
        // Wraps the view with id game_detail_scroll inside the root, and starts in state 1 until
        // the presenter answers.
        stateLayout.attachById(mGameDetailRoot, R.id.game_detail_scroll);
        stateLayout.setState(1);
        stateLayout.setOnStateChangeListener(new StateContainer.StateChangeListener() {
            @Override
            public void onStateChanged(int state) {
                // reload the detail on these states
                if (state == 2 || state == 3) {
                    if (null != presenter) {
                        stateLayout.setState(1);
                        presenter.requestData(gameId);
                    }
                }
            }
        });
    }

    private void initPresenter() {
        presenter = new GameDetailPresenter();
        presenter.attachView(this);
        // The view is attached before the request so the presenter's answer can reach showData or
        // one of the error methods.
        presenter.requestData(gameId);
    }

    @Override
    public void finish() {
        // Unbinding and detaching come after super.finish, and nulling both fields makes a second
        // finish call skip them.
        super.finish();
        if (null != unbinder) {
            unbinder.unbind();
            unbinder = null;
        }
        if (null != presenter) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void showData(MessageProto.Report report) {
        // Switches the container back to its content before the fields are filled.
        stateLayout.showContent();
        mIcon.loadImage(report.getGameInfo().getIcon().getUrl(), ImageOptions.getDefault());
        mName.setText(report.getGameInfo().getAppInfo().getName());
        mScriptCount.setText(getString(R.string.main_text_script_count, String.valueOf(report.getScriptCount())));
        mVersion.setText(getString(R.string.game_detail_version, report.getGameInfo().getAppInfo().getVersion()));
        mSize.setText(getString(R.string.game_detail_size, FormatUtils.formatSize(report.getGameInfo().getAppInfo().getApkFile().getSize())));
        mGameType.setText(getString(R.string.game_detail_type, report.getGameInfo().getType()));
        mDownloadCount.setText(getString(R.string.game_detail_download_count, StringFormatter.formatCount(report.getGameInfo().getDownloadCount())));
        mLanguage.setText(getString(R.string.game_detail_language, getLanguageName(report.getGameInfo().getAppInfo().getLanguage())));
        // The update time is scaled by 1000 in long arithmetic, so a value in seconds such as
        // 1,600,000,000 becomes 1,600,000,000,000 milliseconds without int overflow.
        mUpdateTime.setText(getString(R.string.game_detail_update_time, FormatUtils.formatDate(report.getGameInfo().getAppInfo().getUpdateTime() * 1000L)));

        mDesc.setText(report.getGameInfo().getDescription());
        mUpdateDesc.setText(report.getGameInfo().getUpdateDescription());

        setupPreviews(report);

        // The download button is shown only once data is bound; both error methods hide it again.
        mDownloadBtn.bindData(report);
        mDownloadBtn.setVisibility(View.VISIBLE);
    }

    private void setupPreviews(MessageProto.Report report) {
        // Previews scroll horizontally, and the adapter gets a plain list of URLs taken from the
        // preview entries in order.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mPreview.setLayoutManager(layoutManager);
        GameDetailPreviewAdapter previewAdapter = new GameDetailPreviewAdapter(extractPreviewUrls(report.getGameInfo().getPreviewList()));
        mPreview.setAdapter(previewAdapter);
        // Read once and captured by the decoration below as a final local.
        final int previewSpace = getResources().getDimensionPixelOffset(R.dimen.detail_preview_pic_space);
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // no spacing before the first preview
                if (parent.getChildAdapterPosition(view) == 0) {
                    return;
                }
                // Each later item gets the gap on its left, so n previews have n - 1 gaps.
                outRect.left = previewSpace;
            }
        };
        mPreview.addItemDecoration(decoration);
    }

    @Override
    public void showNetworkError() {
        // The null checks let this run even when the container or button has not been set up.
        if (null != stateLayout) {
            stateLayout.setState(3);
        }
        if (null != mDownloadBtn) {
            mDownloadBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoContent() {
        if (null != stateLayout) {
            stateLayout.setState(2);
        }
        if (null != mDownloadBtn) {
            mDownloadBtn.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.game_detail_script_count})
    public void onScriptClicked() {
        presenter.openScriptList();
    }

    private String getLanguageName(int language) {
        // Only the value 2 maps to English; any other language value, including 0, shows Chinese.
        return language == 2
                ? getString(R.string.english)
                : getString(R.string.chinese);
    }

    private ArrayList extractPreviewUrls(List<CommonProto.DeviceInfo> previews) {
        // Keeps the order of the preview list; an empty list gives an empty URL list.
        ArrayList previewUrls = new ArrayList();
        for (CommonProto.DeviceInfo info : previews) {
            previewUrls.add(info.getUrl());
        }
        return previewUrls;
    }
}
