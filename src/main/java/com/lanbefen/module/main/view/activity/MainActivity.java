/*
 * Home screen that lists games in a six-column grid driven by a GameListPresenter. onCreate binds
 * the views and builds the adapter and layout before starting the presenter, then registers for
 * player updates. The presenter pushes avatar, data-change and reload calls back, and page loads
 * flow through presenter.loadPage. Player updates add or remove a money-tips row at the top, and
 * the first laid-out game row triggers a one-time guide. Back must be pressed twice within two
 * seconds to leave.
 */
package com.lanbefen.module.main.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanbefen.R;
import com.lanbefen.adapter.MainAdapter;
import com.lanbefen.contract2.TaskContract;
import com.lanbefen.config.AppInitializer;
import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.guide.GuideOverlay;
import com.lanbefen.util.ToastUtils2;
import com.lanbefen.prefs.Prefs;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lanbefen.item.GetMoneyTipsItem;
import com.lanbefen.login3.BaseActivity;
import com.lanbefen.module.base.view.widget.StateView;
import com.lanbefen.presenter2.GameListPresenter;
import com.lanbefen.rating.ItemSpacingDecoration;
import com.lanbefen.refresh.ListCallback;
import com.lanbefen.refresh.LoadListener;
import com.lanbefen.user.CoolPlayerUserManager;
import com.lanbefen.user.PlayerInfo;
import com.lanbefen.widget.UrlImageView;

import java.util.List;

public class MainActivity
        extends BaseActivity
        implements TaskContract.View2, CoolPlayerUserManager.PlayerListener, StateView.StateActionListener {
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    @BindView(R.id.image_user_icon)
    UrlImageView mUserIconImageView;


    TaskContract.Presenter presenter;
    MainAdapter adapter;
    ItemSpacingDecoration itemDecoration;
    Unbinder unbinder;
    /**
     * Time of the last back press that only showed the exit toast; 0 means there has been none
     * yet.
     */
    private long lastBackPressTime = 0;
    /**
     * Set once the guide overlay has been shown, so later layout passes in this activity do not
     * show it again.
     */
    private boolean guideShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        presenter = new GameListPresenter(this);
        initRecycler();
        // The presenter starts after initRecycler, so the adapter and its load listener already
        // exist when data arrives.
        presenter.start();
        AppInitializer.trackDeviceInfo(this);
        // Paired with removeListener in onDestroy, so the manager stops calling onPlayerUpdated on
        // this activity once it is destroyed.
        CoolPlayerUserManager.getInstance().addListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes whatever DialogManager2 shows under id 2007 each time this activity pauses.
        DialogManager2.getInstance().dismiss(2007, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stop();
        CoolPlayerUserManager.getInstance().removeListener(this);
        unbinder.unbind();
    }

    @Override
    public void showUserIcon(String avatarUrl) {
        mUserIconImageView.loadImageResource(avatarUrl, R.drawable.icon_default_user_avatar);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void notifyDataChanged() {
        // Guarded in case the presenter calls back before initRecycler has created the adapter.
        if(adapter != null) {
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void reloadList() {
        adapter.refresh();
    }

    private void initRecycler() {

        adapter = new MainAdapter();
        adapter.setLoadMoreEnabled(true);
        adapter.setRefreshEnabled(true);
        StateView stateView = new StateView();
        stateView.inflate(this);
        stateView.setActionListener(this);
        adapter.setStateView(stateView);
        adapter.setLoadListener(new LoadListener() {
            @Override
            public void onLoad(int next, int size, ListCallback callback) {
                presenter.loadPage(next, size, callback);
            }
        });
        // Six spans per row let items take a full, half or third of the width. The override hooks
        // each layout pass to notice when game rows first appear.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
                // Waits until at least one item is laid out and a view with id root_game is
                // attached in the recycler, then shows the guide once per activity instance.
                if(findFirstVisibleItemPosition() != -1) {
                    if(mRecycler.findViewById(R.id.root_game) != null && !guideShown) {
                        guideShown = true;
                        GuideOverlay.showGuide(MainActivity.this);
                    }
                }
            }
        };
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The default is a full row. View type 101 takes 3 of 6 spans (two per row) and
                // 105 takes 2 (three per row); a position with no item also gets 6.
                int span = 6;
                if(adapter.getItem(position) != null) {
                    switch (adapter.getItem(position).getViewType()) {
                        case 101:
                            span = 3;
                            break;
                        case 105:
                            span = 2;
                            break;
                    }
                }

                return span;
            }
        });
        itemDecoration = new ItemSpacingDecoration(this);
        mRecycler.addItemDecoration(itemDecoration);
        mRecycler.setLayoutManager(layoutManager);
        // The adapter is attached here when the pref is true. Otherwise a MainLoadEvent makes
        // loadData attach it.
        if (Prefs.getBoolean("IS_SHOW_SCREEN_RECORD_GUIDE", false)) {
            mRecycler.setAdapter(adapter);
        } else {
            EventBus.getDefault().post(new MainLoadEvent());
        }
    }


    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A second press within 2000 ms exits. For example, presses at 10000 and 11500 exit, but
        // with presses at 10000 and 12500 the second only shows the toast again and resets the
        // timer.
        if(currentTime - lastBackPressTime < 2000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = currentTime;
            ToastUtils2.showToast("再按一次退出应用");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadData(MainLoadEvent event) {
        // Attaching the adapter is what makes the list appear; this runs on the main thread, as
        // view calls require.
        mRecycler.setAdapter(adapter);
    }

    @OnClick(R.id.image_user_icon)
    public void onClickAvatar(View view) {
        presenter.openUserInfo();
    }

    @OnClick(R.id.text_search)
    public void onClickSearch(View view) {
        presenter.openSearch();
    }

    @Override
    public void onActionClicked(int action) {
        if (action == 3) {
            adapter.refresh();
        }
    }

    @Override
    public void onPlayerUpdated(PlayerInfo player) {
        // A null player changes nothing; otherwise cmoneyMakeupState 1 means the tips row should
        // sit at index 0.
        if (player != null) {
            boolean showMoneyTips = player.cmoneyMakeupState == 1;
            // Inserts only into a non-empty list and only if index 0 is not already a tips row, so
            // repeated updates never stack duplicates; an empty list gets no tips row.
            if (showMoneyTips) {
                //list里没有的话就加上
                if (adapter.getItems() != null && adapter.getItems().size() > 0 ) {
                    Object item = adapter.getItems().get(0);
                    if (!(item instanceof GetMoneyTipsItem)) {
                        adapter.addItem(0,new GetMoneyTipsItem());
                        adapter.notifyItemChanged(0);
                    }
                }
            } else {
                // Any other state removes a tips row found at index 0; a tips row anywhere else is
                // left alone.
                List list = adapter.getItems();
                if (list != null && list.size()>0) {
                    Object item = list.get(0);
                    if (item instanceof GetMoneyTipsItem) {
                        adapter.removeItem(0);
                        adapter.notifyItemChanged(0);
                    }
                }
            }
        }
    }

    /**
     * Carries no data; its type alone selects the loadData subscriber.
     */
    public static class MainLoadEvent {

    }
}
