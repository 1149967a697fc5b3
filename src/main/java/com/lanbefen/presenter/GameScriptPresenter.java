/*
 * Feeds one paged list that shows either a game list or the scripts for one game, chosen by the
 * state field. loadPage reads state: the game branch fetches games on the ThreadPool and gives
 * them cycling colors, and the script branch asks ScriptFetcher for the picked game's scripts, or
 * the host package's scripts when no game is picked. onRefresh switches to games, and selectGame
 * switches to scripts; a GameClickEvent on the EventBus also reaches selectGame. Both switches
 * reset and refresh the adapter so the next loadPage takes the new branch, and onAttach and
 * onDetach pair the bus registration.
 */
package com.lanbefen.presenter;

import android.view.View;

import com.lanbefen.R;
import com.lanbefen.coin.ThreadPool;
import com.lanbefen.complaint.ListContract;
import com.lanbefen.complaint.MenuContract;
import com.lanbefen.event.GameClickEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lanbefen.game.GameInfo;
import com.lanbefen.game.GameRepository;
import com.lanbefen.item.GameItem;
import com.lanbefen.item.RecommendScriptItem;
import com.lanbefen.data.response.ScriptListResponse;
import com.lanbefen.data.model.ScriptInfo;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.refresh.ListCallback;
import com.lanbefen.report.model.ReportRow;
import com.lanbefen.script2.ScriptEntry;
import com.lanbefen.script2.ScriptFetcher;
import com.lanbefen.virtual.VirtualBootstrap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameScriptPresenter implements ListContract.ListPresenter {

    private ListContract.ListView view;
    private MenuContract.MenuContractView chooseZoneView;

    private List gameItems;
    private List scriptItems;

    /**
     * Null until a game is picked. While it is null, the script branch falls back to the virtual
     * context's own package.
     */
    private GameInfo selectedGame;

    // 0: not started, 1: scripts of a game, 2: game list
    private int state =0;

    public GameScriptPresenter(ListContract.ListView view){
        this.view =view;
        gameItems = new ArrayList();
        scriptItems = new ArrayList();
    }


    @Override
    public void onAttach() {
        // This registration lets onClickGame and onAppInstallEvent receive events, and onDetach
        // must undo it.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void attachView(MenuContract.MenuContractView chooseZoneView) {
        this.chooseZoneView =chooseZoneView;
    }

    @Override
    public void loadPage(int pageIndex, int pageSize, final ListCallback callback) {

        // The first load turns state 0 into 1, so the list opens on scripts rather than on games.
        if( state == 0){
            state = 1;
        }

        if( 2 == state ){
            view.setNoDataText(view.getContext().getResources().getString(R.string.script_no_game));

            // Starts the game fetch on a ThreadPool worker, so loadPage returns before the list
            // arrives. Either onLoaded or onFailure then completes the callback.
            ThreadPool.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    GameRepository.getInstance().fetchGames(new GameRepository.GameListCallback() {
                        @Override
                        public void onLoaded(List gameList) {
                            List items = new ArrayList();
                            for(int i=0;i<gameList.size();i++){
                                GameInfo info = (GameInfo) gameList.get(i);
                                // i % 4 cycles colorIndex through 0 to 3. Items 0 to 3 get 0 to 3,
                                // and item 4 gets 0 again.
                                items.add(new GameItem().setGame(info).setColorIndex(i % 4));
                            }
                            callback.onDataLoaded(items);
                        }

                        @Override
                        public void onFailure() {
                            callback.onLoadFailed();
                        }
                    });
                }
            });
        }else if (1 == state){
            view.setNoDataText(view.getContext().getResources().getString(R.string.script_no_script_for_game));
            // chooseZoneView is set only through attachView. The null check lets loadPage run
            // before attachView has been called.
            if(chooseZoneView != null) {
                chooseZoneView.setChooseZoneVisibility(View.VISIBLE);
            }
            String pkgName = "";
            String appName = "";

            // Example: with no game picked, pkgName is the context's own package, and appName is
            // read from the installed-games map under that same key.
            if( selectedGame == null) {
                pkgName = VirtualBootstrap.getContext().getPackageName();

                Map gameMap = GameRepository.getInstance().loadInstalledGames();

                appName = ((GameInfo) gameMap.get(pkgName)).appName;
            }else{
                pkgName = selectedGame.packageName;
                appName = selectedGame.appName;
            }

            if(!ScriptFetcher.fetchScripts(pageIndex, pageSize, appName, pkgName, new RequestCallback() {
                @Override
                public void onSuccess(ProtoResult result) {
                    ScriptListResponse response = (ScriptListResponse) result.getData();
                    // A missing response or missing data counts as a failure, not as an empty
                    // page, while an empty script list gives an empty page.
                    if( response != null && response.getData() != null){
                        List<ScriptInfo> scripts = response.getData().getScriptList();
                        List items = new ArrayList();
                        for (ScriptInfo scriptInfo : scripts) {
                            ScriptProto.ScriptInfo info = scriptInfo.getScriptData();
                            ScriptEntry entry = new ScriptEntry(info);

                            // Each ScriptInfo is unwrapped to its proto data and wrapped in a
                            // ScriptEntry before it becomes a list item.
                            items.add(new RecommendScriptItem().setScript(entry).setFromWhere(4));
                        }
                        callback.onDataLoaded(items);
                    }else{
                        callback.onLoadFailed();
                    }
                }

                @Override
                public void onError(ProtoResult result) {
                    callback.onLoadFailed();
                }

                @Override
                public void onProgress(int total, int current) {

                }

            }))
            {
                callback.onLoadFailed();
            }

        }
    }



    @Override
    public void onRefresh() {
        // The state must be set before refresh so the next loadPage takes the game-list branch.
        chooseZoneView.setChooseZoneVisibility(View.GONE);

        state = 2;

        view.getAdapter().reset();
        view.getAdapter().refresh();
    }

    public void selectGame(GameInfo gameInfo){
        this.selectedGame = gameInfo;

        chooseZoneView.setChooseZoneVisibility(View.VISIBLE);

        // State 1 together with the stored game makes the next loadPage fetch that game's scripts.
        // As in onRefresh, it is set before the refresh.
        state = 1;
        view.getAdapter().reset();
        view.getAdapter().refresh();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppInstallEvent(ReportRow reportRow) {
        // A ReportRow posted on the bus refreshes the list only in state 2, the game list. In the
        // other states the event is ignored.
        if( state == 2) {
            view.getAdapter().refresh();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickGame(GameClickEvent gameClickEvent){
        // Any posted GameClickEvent switches this list to that game's scripts, handled on the main
        // thread.
        selectGame(gameClickEvent.game);
    }
}
