/*
 * Builds the home list of installed games, shortcut tiles, a top banner and recommended scripts
 * page by page, and refreshes it when login state, installed apps or the game list change. A first
 * page flows from loadPage through the repository's game fetch to loadTopBanner and then
 * loadRecommendedScripts. Each step appends to one shared items list before the ListCallback
 * receives it; later pages only fetch more recommendations. The dirty flag, set by the event
 * handlers, makes the next load reuse the cached banner and recommendations instead of requesting
 * them again.
 */
package com.lanbefen.presenter2;

import android.graphics.Color;
import android.view.View;

import com.lanbefen.R;
import com.lanbefen.proto.Protos;
import com.lanbefen.data.model.ScriptInfo;
import com.lanbefen.data.response.ScriptListResponse;
import com.lanbefen.coin.ThreadPool;
import com.lanbefen.coin.WebLauncher;
import com.lanbefen.config.ServerUrls;
import com.lanbefen.contract2.TaskContract;
import com.lanbefen.router.Router;
import com.lanbefen.event2.ListRefreshEvent;
import com.lanbefen.game.GameInfo;
import com.lanbefen.game.GameRepository;
import com.lanbefen.game.GameRequests;
import com.lanbefen.util.DisplayUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lanbefen.item.BannerItem;
import com.lanbefen.item.GameItem;
import com.lanbefen.item.GetMoneyTipsItem;
import com.lanbefen.item.RecommendScriptItem;
import com.lanbefen.item.ShortcutItem;
import com.lanbefen.item.TitleItem;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.refresh.ListCallback;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.report.model.ReportQueue;
import com.lanbefen.report.model.ReportRow;
import com.lanbefen.script2.ScriptEntry;
import com.lanbefen.script2.ScriptFetcher;
import com.lanbefen.script2.ScriptManager;
import com.lanbefen.user.CoolPlayerUserManager;
import com.lanbefen.user.LoginStateListener;
import com.lanbefen.user.PlayerInfo;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.user.UserSession;
import com.lanbefen.widget.AppIconCache;
import com.zenvania.virtual.VirtualAppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameListPresenter implements TaskContract.Presenter, LoginStateListener {
    private TaskContract.View2 view;
    /**
     * Holds at most one BannerItem, the last one received, and is reused while dirty is set.
     */
    private List bannerItems;
    /**
     * Cached recommendation rows, reused while dirty is set. A first page that gets a title
     * replaces the contents. Later pages, and first pages without a title, append to them, so rows
     * from all loaded pages build up here.
     */
    private List recommendedItems;
    /**
     * Set by the install and list-edit events and cleared only in loadRecommendedScripts. That
     * method runs last in a load, so loadTopBanner still sees the flag set.
     */
    private boolean dirty = false;

    public GameListPresenter(TaskContract.View2 view) {
        this.view = view;
    }

    @Override
    public void start() {
        // The caches are recreated here, so start must run before loadPage uses them.
        bannerItems = new ArrayList();
        recommendedItems = new ArrayList();
        if (UserSession.isLoggedIn()) {
            view.showUserIcon(UserSession.getUserInfo().getUrl());
        }
        UserEventCenter.getInstance().addListener(this);
        // EventBus rejects a second register of the same object, so start and stop must alternate.
        EventBus.getDefault().register(this);
    }

    @Override
    public void stop() {
        EventBus.getDefault().unregister(this);
        UserEventCenter.getInstance().removeListener(this);
    }

    @Override
    public void onLoginStateChanged(int event) {
        // Event 1 shows the user's avatar and event 2 clears it. Every event, including any other
        // value, reloads the list.
        if (event == 1) {
            view.showUserIcon(UserSession.getUserInfo().getUrl());
        } else if (event == 2) {
            view.showUserIcon("");
        }
        view.reloadList();
    }

    /**
     * Adds to the repository each whitelisted package that appears in the installed-game map but
     * has no stored entry yet, so the fetch below can include it. Existing entries are never
     * replaced.
     */
    private void restoreCachedGames(){
        Map<String, GameInfo> games = GameRepository.getInstance().loadInstalledGames();
        for (String whiteApp : (Set<String>) VirtualAppManager.whitelistPackages) {
            if(games.containsKey(whiteApp)){
                GameInfo cached = GameRepository.getInstance().findByPackage(whiteApp);
                if(cached == null){
                    GameRepository.getInstance().insert(games.get(whiteApp));
                }

            }
        }
    }

    @Override
    public void loadPage(final int start, final int count, final ListCallback callback) {
        // The whole load runs on the pool thread, not on the caller's.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A later page normally only appends recommended scripts to an empty list. A first
                // page, or any page requested after dirty was set, rebuilds everything, games
                // included.
                if (start != 0 && !dirty) {
                    // load the next page of recommended scripts
                    GameListPresenter.this.loadRecommendedScripts(start, count, new ArrayList(), callback);
                } else {
                    restoreCachedGames();
                    GameRepository.getInstance().fetchGames(new GameRepository.GameListCallback() {
                        @Override
                        public void onLoaded(List games) {
                            DataReporter.getInstance().builder().addParam("GameNumber", games.size() + "").report(1001);
                            List items = new ArrayList();
                            // Each game gets a colour index cycling from 0 to 3, so the fifth game
                            // (i = 4) reuses index 0.
                            for (int i = 0; i < games.size(); i++) {
                                GameInfo info = (GameInfo) games.get(i);
                                info.icon = AppIconCache.getIcon(info.packageName);
                                items.add(new GameItem().setGame(info).setColorIndex(i % 4));
                            }
                            // An empty game list still gets a placeholder row, so the section is
                            // never blank.
                            if (items.isEmpty()) {
                                items.add(GameItem.DEFAULT);
                            }

                            // Each shortcut is inserted at index 0, so the three end up in reverse
                            // order of insertion: upload, store, then FAQ, followed by the games.
                            items.add(0, new ShortcutItem()
                                            .setIconRes(R.drawable.icon_question)
                                            .setTitle("常见问题")
                                            .setColor(Color.parseColor("#00aef9"))
                                            .setClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    DataReporter.getInstance().builder().report(1203);
                                                    Router.route("web")
                                                            .withParam("webview_title", "")
                                                            .withParam("webview_url", ServerUrls.docUrl)
                                                            .open(v.getContext());
                                                }
                                            })
                            );
                            items.add(0, new ShortcutItem()
                                            .setIconRes(R.drawable.icon_script_mall)
                                            .setTitle("乐享商城")
                                            .setColor(Color.parseColor("#fc4f4e"))
                                            .setClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    DataReporter.getInstance().builder().report(1202);
                                                    WebLauncher.openStorePage(v.getContext());
                                                }
                                            })
                            );
                            items.add(0, new ShortcutItem()
                                    .setIconRes(R.drawable.icon_upload_script)
                                    .setTitle("上传脚本")
                                    .setColor(Color.parseColor("#796df5"))
                                    .setClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DataReporter.getInstance().builder().report(1201);
                                            WebLauncher.openUploadScriptPage(v.getContext());
                                        }
                                    })
                            );
                            // Index 3 places the section title right after the three shortcuts and
                            // before the first game.
                            items.add(3, new TitleItem()
                                    .setShowAction(true)
                                    .setActionText("添加游戏")
                                    .setTitle("运行脚本")
                                    .setSubtitle("点图标启动游戏，右方数字查看脚本")
                                    .setClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            GameListPresenter.this.openEditGame();
                                        }
                                    })
                            );

                            // Banner, tips and recommendations are added next. The callback
                            // receives the list only at the end of that chain, or onFailure from
                            // whichever step fails.
                            GameListPresenter.this.loadTopBanner(start, count, items, callback);
                        }

                        @Override
                        public void onFailure() {
                            // A failed game fetch ends the load without requesting the banner or
                            // recommendations.
                            callback.onFailure();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void openUserInfo() {
        DataReporter.getInstance().builder().report(1200);
        Router.route("userinfo").open(view.getContext());
    }

    @Override
    public void openSearch() {
        Router.route("search").open(view.getContext());
    }

    private void openEditGame(){
        DataReporter.getInstance().report(1206);
        Router.route("edit_game").open(view.getContext());
    }

    /**
     * Appends recommended script rows to items and hands the list to callback. When dirty is not
     * set, it fetches the page from the server. When dirty is set, it clears the flag and reuses
     * recommendedItems without fetching, so the cached rows from all earlier pages come back at
     * once.
     */
    private void loadRecommendedScripts(int start, int count, final List items, final ListCallback callback) {
        if (!dirty) {
            boolean success = ScriptFetcher.fetchRecommendedScripts(start, count, new RequestCallback() {
                @Override
                public void onSuccess(ProtoResult result) {
                    ScriptListResponse response = (ScriptListResponse) result.getData();
                    if (response != null && response.getData() != null) {
                        List<ScriptInfo> infoList = response.getData().getScriptList();
                        List tempList = new ArrayList();
                        int count = 0;
                        for (int i = 0; i < infoList.size(); i++) {
                            ScriptInfo info = infoList.get(i);
                            boolean isAdded = false;
                            // Added state is looked up only when the user info is enabled;
                            // otherwise every row shows as not added.
                            if (UserSession.getUserInfo().isEnabled()) {
                                isAdded = ScriptManager.getInstance().isAdded(info.getScriptData().getId());
                            }
                            tempList.add(new RecommendScriptItem()
                                    .setFromWhere(0)
                                    .setScript(new ScriptEntry(info.getScriptData()))
                                    .setAdded(isAdded));
                            // This local count shadows the count parameter and tallies the rows
                            // that are already added.
                            if (isAdded) {
                                count++;
                            }
                        }
                        // set title "推荐脚本"
                        if (start == 0) {
                            // The title appears only on the first page and only when at least one
                            // script is not yet added. For example, 5 scripts with 3 added get a
                            // title, while 5 scripts with all 5 added do not.
                            if (infoList.size() != 0 && infoList.size() - count != 0) {
                                TitleItem titleItem = new TitleItem().setShowAction(false).setTitle("推荐脚本").setSubtitle("值得推荐的热门精品脚本").setBottomMargin(DisplayUtils.spToPx(view.getContext(), 10.0F));
                                items.add(titleItem);
                                recommendedItems.clear();
                                recommendedItems.add(titleItem);
                            }
                        }
                        items.addAll(tempList);
                        recommendedItems.addAll(tempList);
                        callback.onLoaded(items);
                    } else {
                        callback.onFailure();
                    }
                }

                @Override
                public void onError(ProtoResult result) {
                    callback.onFailure();
                }

                @Override
                public void onProgress(int loadedNum, int totalNum) {

                }
            });
            // A false return means the request was not sent, and the load ends with onFailure.
            if (!success) {
                callback.onFailure();
            }
        } else {
            // reuse the cached recommendations after a local change
            dirty = false;
            items.addAll(recommendedItems);
            callback.onLoaded(items);
        }
    }

    /**
     * Prepends the banner and, when the player's cmoneyMakeupState is 1, a tips row, then
     * continues to loadRecommendedScripts. The tips row is inserted at index 0 after the banner,
     * so it ends up above the banner.
     */
    private void loadTopBanner(final int start, final int count, final List items, final ListCallback cb) {
        if (!dirty) {
            boolean success = GameRequests.requestMarketData(0, 0, new RequestCallback() {
                @Override
                public void onSuccess(ProtoResult result) {
                    Protos.MarketDataResponse response = (Protos.MarketDataResponse) result.data;
                    // Only a code of 0 yields a banner, which also replaces the cached one. A
                    // non-zero code still carries on to the recommendations, just without a
                    // banner.
                    if (response.getCode() == 0) {
                        BannerItem item = new BannerItem().setItems(response.getBannersList());
                        items.add(0, item);
                        bannerItems.clear();
                        bannerItems.add(item);
                    }
                    PlayerInfo playerInfo = CoolPlayerUserManager.getInstance().getPlayer();
                    if (playerInfo != null && playerInfo.cmoneyMakeupState == 1) {
                        items.add(0, new GetMoneyTipsItem());
                    }
                    loadRecommendedScripts(start, count, items, cb);
                }

                @Override
                public void onError(ProtoResult result) {
                    // A failed banner request ends the whole load, so the recommendations are not
                    // fetched either.
                    cb.onFailure();
                }

                @Override
                public void onProgress(int loadedNum, int totalNum) {

                }
            });
            if (!success) {
                cb.onFailure();
            }
        } else {
            // 加载banner item
            if (bannerItems.size() != 0) {
                items.add(0, bannerItems.get(0));
            }
            PlayerInfo playerInfo = CoolPlayerUserManager.getInstance().getPlayer();
            if (playerInfo != null && playerInfo.cmoneyMakeupState == 1) {
                items.add(0, new GetMoneyTipsItem());
            }
            loadRecommendedScripts(start, count, items, cb);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppInstallEvent(ReportRow row) {
        dirty = true;
        view.reloadList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScriptRepositoryChange(ReportQueue event) {
        view.notifyDataChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameListEdit(ListRefreshEvent event) {
        dirty = true;
        view.reloadList();
    }
}
