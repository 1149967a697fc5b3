/*
 * Builds the game-picking list, where the user adds installed apps to the game repository or
 * removes them from it. loadGames and each add or remove queue work on ThreadPool that ends in
 * refreshData: updateLists rebuilds the added and addable lists from GameRepository and the
 * installed apps, the addable ones are sorted by pinyin name, and the rows go to the view through
 * showGames. The two lists, the installed-app map and the two reused text rows are shared state,
 * kept consistent by refreshData being synchronized.
 */
package com.lanbefen.presenter2;

import android.text.TextUtils;
import android.util.Log;

import com.lanbefen.coin.ThreadPool;
import com.lanbefen.contract2.AddGameContract;
import com.lanbefen.event2.ListRefreshEvent;
import org.greenrobot.eventbus.EventBus;
import com.lanbefen.game.GameInfo;
import com.lanbefen.game.GameRepository;
import com.lanbefen.item.AppItem;
import com.lanbefen.pinyin.PinyinConverter;
import com.lanbefen.pinyin.PinyinException;
import com.lanbefen.util.AppContext;
import com.lanbefen.util.ToastUtils2;
import com.lanbefen.widget.AppIconCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddGamePresenter implements AddGameContract.Presenter {
    private List addedGames;
    /**
     * Reused header row; refreshData rewrites its title on each pass depending on whether any game
     * can be added.
     */
    private AppItem addHeader = new AppItem("添加更多本地应用至快捷启动列表");
    /**
     * Installed games keyed by package name, loaded on the first updateLists and reused
     * afterwards, so apps installed later are not seen by this presenter.
     */
    private Map appMap;
    /**
     * Reused text row placed above the added games, only when there is at least one.
     */
    private AppItem deleteHint = new AppItem("可进行删除操作");
    private List notAddedGames;
    // Orders apps by the pinyin of their names, ignoring case
    private Comparator nameComparator = new Comparator() {
        @Override
        public int compare(Object o, Object t1) {
            return compareByName((GameInfo) o, (GameInfo) t1);
        }

        // A null app or null name sorts first. Otherwise both names go through PinyinConverter,
        // are lowercased and compared char by char, and when one is a prefix of the other the
        // shorter comes first: "ab" against "abc" matches for two chars, then len1 2 < len2 3
        // gives -1.
        public int compareByName(GameInfo appInfo1, GameInfo other) {
            int code = 0;
            if (appInfo1 == other) {
                code = 0;
            } else if (appInfo1 == null || appInfo1.appName == null) {
                code = -1;
            } else if (other == null || other.appName == null) {
                code = 1;
            } else {
                String this1 = null;
                String another = null;
                try {
                    this1 = PinyinConverter.toPinyin(appInfo1.appName);
                    another = PinyinConverter.toPinyin(other.appName);
                } catch (PinyinException e) {
                    e.printStackTrace();
                    if (TextUtils.isEmpty(this1)) {
                        this1 = appInfo1.appName;
                    }
                    if (TextUtils.isEmpty(null)) {
                        another = other.appName;
                    }
                }
                Log.i("AddGamePresenter", "this:" + this1 + ", another:" + another + ", ");
                this1 = this1.toLowerCase();
                another = another.toLowerCase();
                int len1 = this1.length();
                int len2 = another.length();
                int n = 0;
                while (n < len1 && n < len2) {
                    char c1 = this1.charAt(n);
                    char c2 = another.charAt(n);
                    if (c1 > c2) {
                        return 1;
                    }
                    if (c1 < c2) {
                        return -1;
                    }
                    n++;
                }
                if (len1 > len2) {
                    return 1;
                }
                return len2 > len1 ? -1 : 0;
            }
            return code;
        }
    };
    private AddGameContract.View2 view;

    public AddGamePresenter(AddGameContract.View2 view) {
        this.view = view;
    }

    @Override
    public void postRefresh() {
        // Posts a field-less ListRefreshEvent on the default EventBus; the view is not updated
        // here.
        EventBus.getDefault().post(new ListRefreshEvent());
    }

    /**
     * A page after the first shows an empty list without loading (all games come on page 0). Page 0
     * rebuilds the lists on the thread pool.
     */
    @Override
    public void loadGames(int page) {
        if (page > 0) {
            this.view.showGames(new ArrayList());
        } else {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    AddGamePresenter.this.refreshData();
                }
            });
        }
    }

    /**
     * Runs on a pool thread, so showGames is called off the main thread; one refresh at a time, as
     * the lists are shared. Rows come in this order:
     * the delete hint and the added games (type 1), only when any are added; the header, always;
     * then the addable games (type 2), sorted by name.
     */
    private synchronized void refreshData() {
        // The lists must be rebuilt before sorting, as updateLists replaces both list objects.
        updateLists();
        Collections.sort(this.notAddedGames, this.nameComparator);
        List items = new ArrayList();
        // With no added games, neither the hint nor any type 1 row appears, so the header becomes
        // the first row.
        if (this.addedGames.size() > 0) {
            items.add(this.deleteHint);
            Iterator it = this.addedGames.iterator();
            while (it.hasNext()) {
                items.add(new AppItem((GameInfo) it.next(), 1));
            }
        }
        // With nothing to add, the header keeps its place but its title switches to the
        // empty-state text.
        if (this.notAddedGames.size() <= 0) {
            this.addHeader.setTitle("暂无游戏");
        } else {
            this.addHeader.setTitle("添加更多本地应用至快捷启动列表");
        }
        items.add(this.addHeader);
        Iterator it2 = this.notAddedGames.iterator();
        while (it2.hasNext()) {
            items.add(new AppItem((GameInfo) it2.next(), 2));
        }
        this.view.showGames(items);
    }

    @Override
    public void addGame(final AppItem item) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // isDefault is cleared before the insert; the added rows are read back through
                // getNonDefaultGames in updateLists.
                item.getApp().isDefault = false;
                GameRepository.getInstance().insert(item.getApp());
                AddGamePresenter.this.refreshData();
                // The toast comes after the refresh, on the pool thread, once showGames has been
                // called.
                ToastUtils2.show("添加成功");
            }
        });
    }

    @Override
    public void removeGame(final AppItem item) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                GameRepository.getInstance().deleteGame(item.getApp());
                AddGamePresenter.this.refreshData();
                ToastUtils2.show("删除成功");
            }
        });
    }

    /**
     * Rebuilds notAddedGames and addedGames; refreshData is its only caller, which keeps it under
     * that method's lock.
     */
    private void updateLists() {
        boolean addable;
        if (this.appMap == null) {
            this.appMap = GameRepository.getInstance().loadInstalledGames();
            GameRepository.getInstance().getDefaultGames();
        }
        // Games already in the repository; an installed app whose package matches any of them is
        // not addable.
        List games = GameRepository.getInstance().getSortedGames();
        // Installed apps, except this one, that are not in the shortcut list yet
        List addableGames = new ArrayList();
        Iterator iterator = this.appMap.entrySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Map.Entry<String, GameInfo> entry = (Map.Entry) iterator.next();
            // The app running this code is never offered, since its own package name is skipped.
            if (!entry.getKey().equals(AppContext.getInstance().getPackageName())) {
                addable = true;
                // Linear scan of the repository list for each installed app, so the cost grows
                // with installed apps times stored games.
                Iterator it2 = games.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    } else if (((GameInfo) it2.next()).packageName.equals(entry.getKey())) {
                        addable = false;
                        break;
                    }
                }
                if (addable) {
                    GameInfo info = (GameInfo) entry.getValue();
                    // Icons are looked up by package name on each refresh and stored on the
                    // GameInfo held in appMap.
                    info.icon = AppIconCache.getIcon(info.packageName);
                    addableGames.add(info);
                }
            }
        }
        this.notAddedGames = addableGames;
        // Replaced on every refresh; icons for these games are filled in the same way.
        this.addedGames = GameRepository.getInstance().getNonDefaultGames();
        for (GameInfo info2 : (List<GameInfo>) this.addedGames) {
            info2.icon = AppIconCache.getIcon(info2.packageName);
        }
    }
}
