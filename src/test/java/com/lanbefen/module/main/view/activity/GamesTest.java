/*
 * Exercises the home screen's game jobs under Robolectric: editing the game list, launching a game
 * card, and paging a game's scripts. One AppServer serves the whole class from a temporary copy of
 * its data file, and its address goes into a system property that ServerUrls reads. Before each
 * test, five packages with launcher activities are installed. Each test opens MainActivity through
 * home(), which waits for the first recommended scripts. It reaches a bound row with row(), clicks
 * a view in it, and picks up the started intent with nextStarted() to build the next screen by
 * hand. Background work is awaited with await(), which idles the main looper between polls.
 */
package com.lanbefen.module.main.view.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.config.ServerUrls;
import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.item.AppItem;
import com.lanbefen.item.GameItem;
import com.lanbefen.item.RecommendScriptItem;
import com.lanbefen.item.TitleItem;
import com.lanbefen.refresh.BaseAdapter;
import com.lanbefen.server.AppServer;
import com.lanbefen.util.AppContext;
import com.zenvania.virtual.VirtualAppManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

/** The games jobs from the home screen: editing the game list, launching a game, a game's scripts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GamesTest {
    /**
     * Shared by every test in the class. It is created in startServer and stopped in stopServer,
     * so tests must not leave it stopped.
     */
    private static AppServer server;

    /** The stand-in's data with eleven more Farm Days scripts, so they take two pages. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Properties are loaded through a UTF-8 Reader rather than an InputStream, because
        // load(InputStream) reads ISO-8859-1 and would garble non-Latin names.
        Properties data = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(AppServer.DATA_FILE), UTF_8)) {
            data.load(in);
        }
        // Ids 301 to 311 add eleven scripts to the Farm Days script the base data already has; the
        // test later sees 103 first. That makes twelve, which the test expects to arrive as ten
        // and then two.
        for (int id = 301; id <= 311; id++) {
            data.setProperty("script." + id + ".name", "Farm " + id);
            data.setProperty("script." + id + ".package", "com.example.farm");
            // Each id is appended to the comma-separated "scripts" list, so the new scripts follow
            // the existing ones in order.
            data.setProperty("scripts", data.getProperty("scripts") + "," + id);
        }
        // The merged data goes to a temporary file, so AppServer.DATA_FILE itself is never changed
        // by this class.
        File file = File.createTempFile("server-data", ".properties");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), UTF_8)) {
            data.store(out, null);
        }
        // Port 0 plus reading address() back means the test never hard-codes a port.
        server = new AppServer(0, file.getPath());
        // This must happen before any activity is built, because the app reads the server address
        // from this property.
        System.setProperty(ServerUrls.SERVER_PROPERTY, server.address());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The stand-in's two games with a launcher activity each, and three apps without scripts. */
    @Before
    public void installApps() {
        // The shadow package manager lets the test register packages that Robolectric's device
        // then reports as installed.
        ShadowPackageManager pm = shadowOf(AppContext.getContext().getPackageManager());
        // Puzzle Land and Farm Days are the games the server knows. The last three have no scripts
        // and are what the add-game screen offers. The two Chinese labels exercise the pinyin
        // sort.
        String[][] apps = {{"com.example.puzzle", "Puzzle Land"}, {"com.example.farm", "Farm Days"},
                {"com.example.zoo", "Zoo Keeper"}, {"com.example.bj", "北京赛车"}, {"com.example.ali", "阿狸"}};
        for (String[] app : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.versionName = "1.0";
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            info.applicationInfo.nonLocalizedLabel = app[1];
            info.applicationInfo.sourceDir = "/data/app/" + app[0] + "/base.apk";
            pm.installPackage(info);
            // Each package gets a Main activity with a MAIN/LAUNCHER filter, so a launch intent
            // resolves; gameCard expects com.example.puzzle.Main.
            ComponentName main = new ComponentName(app[0], app[0] + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    /** Up to a minute: the first pinyin conversion builds ICU's Han-Latin rules, slowly under Robolectric. */
    static void await(Callable<Boolean> condition) throws Exception {
        // The deadline uses nanoTime, which is monotonic, so wall-clock changes cannot shorten or
        // stretch the wait.
        long end = System.nanoTime() + 60_000_000_000L;
        while (!condition.call()) {
            // Fails the test with "timed out" on the first poll after the deadline, rather than
            // looping forever.
            assertTrue("timed out", System.nanoTime() < end);
            // Runs the tasks queued on the main looper, so results posted back by background
            // threads are delivered before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            // The pause gives background threads such as network calls time to progress between
            // polls.
            Thread.sleep(20);
        }
    }

    private static MainActivity home() throws Exception {
        // setup() takes the activity through create, start, resume and visible, as a normal launch
        // would.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A recommended script item is taken as the sign that the home list has finished its first
        // load.
        await(() -> !items(home.adapter, RecommendScriptItem.class).isEmpty());
        return home;
    }

    /**
     * Keeps the adapter's order and skips items of other classes. For example, asking for GameItem
     * on the home list returns only the game cards, in the order they are shown.
     */
    private static <T> List<T> items(BaseAdapter adapter, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object item : adapter.getItems()) {
            if (type.isInstance(item)) found.add(type.cast(item));
        }
        return found;
    }

    private static GameItem game(MainActivity home, String name) {
        for (GameItem game : items(home.adapter, GameItem.class)) {
            // Returns null when no card has that app name; the edit test relies on this to prove a
            // game was removed.
            if (name.equals(game.getGame().appName)) return game;
        }
        return null;
    }

    /** The laid-out row of this item. */
    private static View row(RecyclerView list, BaseAdapter adapter, Object item) {
        // indexOf gives -1 for an item not in the list. Scrolling there and idling makes the
        // RecyclerView bind and lay out the row. Without that, findViewHolderForAdapterPosition
        // returns null and the call fails.
        int position = adapter.getItems().indexOf(item);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Idling first lets a click that posts its startActivity reach the shadow.
     * getNextStartedActivity removes the intent it returns, and returns null when none is queued.
     */
    private static Intent nextStarted(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Rows as "+name" (added), "name" (addable) or "[title]". */
    private static String rows(AddGameActivity edit) {
        // Produces, for example, "[title];+阿狸;北京赛车;": view type 3 is shown bracketed as a title,
        // and view type 1 gets the plus sign for an added app.
        StringBuilder rows = new StringBuilder();
        for (AppItem item : items(edit.adapter, AppItem.class)) {
            rows.append(item.getViewType() == 3 ? "[" + item.getTitle() + "]"
                    : (item.getViewType() == 1 ? "+" : "") + item.getApp().appName).append(';');
        }
        return rows.toString();
    }

    private void tap(AddGameActivity edit, String name, int id, String toast) throws Exception {
        // Clicks the given view in every row whose app has this name; title rows have no app and
        // are skipped.
        for (AppItem item : items(edit.adapter, AppItem.class)) {
            if (item.getApp() != null && name.equals(item.getApp().appName)) {
                row(edit.recyclerView, edit.adapter, item).findViewById(id).performClick();
            }
        }
        // Waits for the expected toast, then resets the toast record so the next tap cannot match
        // an older toast.
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    @Test
    public void editGames_addsAndRemovesInstalledAppsInPinyinOrderAndTheHomeListReloads() throws Exception {
        MainActivity home = home();
        // The first title on the home list is the run-script section, and its text_more action
        // opens AddGameActivity.
        row(home.mRecycler, home.adapter, items(home.adapter, TitleItem.class).get(0)).findViewById(R.id.text_more).performClick();
        // The started intent is used to build the edit screen, as the system would have done.
        ActivityController<AddGameActivity> screen = Robolectric.buildActivity(AddGameActivity.class, nextStarted(home)).setup();
        AddGameActivity edit = screen.get();
        String header = "[添加更多本地应用至快捷启动列表];";
        // Only the three packages without scripts are offered, sorted by pinyin: 阿狸 starts with
        // "a", 北京赛车 with "b", and Zoo Keeper with "z".
        await(() -> rows(edit).equals(header + "阿狸;北京赛车;Zoo Keeper;"));
        tap(edit, "阿狸", R.id.text_add, "添加成功");
        tap(edit, "Zoo Keeper", R.id.text_add, "添加成功");
        // Added apps move into their own section above the header, in the order they were added,
        // and leave the addable list.
        await(() -> rows(edit).equals("[可进行删除操作];+阿狸;+Zoo Keeper;" + header + "北京赛车;"));
        // Deleting puts Zoo Keeper back into the addable section, sorted again after 北京赛车.
        tap(edit, "Zoo Keeper", R.id.icon_delete, "删除成功");
        await(() -> rows(edit).equals("[可进行删除操作];+阿狸;" + header + "北京赛车;Zoo Keeper;"));
        // The toolbar's back arrow closes the edit screen. The controller then runs the remaining
        // lifecycle, and the home list is expected to reload.
        edit.toolbar.findViewById(R.id.left_img).performClick();
        screen.pause().stop().destroy();
        await(() -> game(home, "阿狸") != null);
        // Zoo Keeper was deleted before leaving, so it must not appear as a game card.
        assertEquals(null, game(home, "Zoo Keeper"));
    }

    @Test
    public void gameCard_launchesTheGameInTheEngineWhileTheLoadingFloatIsUp_thenTheSmallPointShows() throws Exception {
        // Drains the services started while the home screen came up. The loop afterwards then only
        // sees services started by the launch.
        MainActivity home = home();
        while (shadowOf(home).getNextStartedService() != null) ;
        row(home.mRecycler, home.adapter, game(home, "Puzzle Land")).findViewById(R.id.root_game).performClick();
        // The float with id 2007 is already showing when the click returns.
        assertTrue(DialogManager2.getInstance().isViewShowing(2007));
        // The game must be running in VirtualAppManager, and the float must have closed, before
        // the launch counts as done.
        await(() -> VirtualAppManager.isAppRunning("com.example.puzzle") && !DialogManager2.getInstance().isViewShowing(2007));
        // The launch goes to the launcher activity registered in installApps.
        assertEquals(new ComponentName("com.example.puzzle", "com.example.puzzle.Main"), nextStarted(home).getComponent());
        // The services the engine started run in their order, as the system runs them.
        for (Intent started; (started = shadowOf(home).getNextStartedService()) != null; ) {
            // Robolectric only records service starts, so each recorded service is created and
            // started here by its class name, in the order it was started.
            Robolectric.buildService((Class<Service>) Class.forName(started.getComponent().getClassName()), started).create().startCommand(0, 1);
        }
        // Float 120001 only appears once those services have run.
        assertTrue(DialogManager2.getInstance().isViewShowing(120001));
    }

    @Test
    public void scriptCount_listsTheGamesScriptsPageByPageAndRowsOpenTheirDetail() throws Exception {
        MainActivity home = home();
        // Tapping the script count opens the game's script list, with the game in the intent.
        row(home.mRecycler, home.adapter, game(home, "Farm Days")).findViewById(R.id.text_script_count).performClick();
        GameScriptListActivity list = Robolectric.buildActivity(GameScriptListActivity.class, nextStarted(home)).setup().get();
        // The title bar shows the game's app name, taken from the intent.
        assertEquals("Farm Days", ((TextView) list.mTitleBar.findViewById(R.id.mid_title)).getText().toString());
        await(() -> items(list.adapter, RecommendScriptItem.class).size() == 10);
        // The first page begins with the base data's script 103, ahead of the added 301 to 311.
        assertEquals(103, items(list.adapter, RecommendScriptItem.class).get(0).getScript().getId());
        // Scrolling to the last row triggers loading the next page; the second page brings the
        // total to 12.
        list.mRecycler.scrollToPosition(list.adapter.getItemCount() - 1);
        await(() -> items(list.adapter, RecommendScriptItem.class).size() == 12);
        // Tapping a script row opens ScriptDetailActivity, with the script's id in the "script_id"
        // extra.
        row(list.mRecycler, list.adapter, items(list.adapter, RecommendScriptItem.class).get(0)).findViewById(R.id.view).performClick();
        Intent detail = nextStarted(list);
        assertEquals("com.lanbefen.module.main.view.activity.ScriptDetailActivity", detail.getComponent().getClassName());
        assertEquals(103, detail.getIntExtra("script_id", 0));
    }

    @Test
    public void gameScripts_showTheEmptyTextForAGameWithoutScripts() throws Exception {
        // The intent carries the package and app name extras that this screen reads; Zoo Keeper
        // has no scripts on the server.
        Intent intent = new Intent(AppContext.getContext(), GameScriptListActivity.class)
                .putExtra("package_name", "com.example.zoo").putExtra("app_name", "Zoo Keeper");
        GameScriptListActivity list = Robolectric.buildActivity(GameScriptListActivity.class, intent).setup().get();
        // The empty view is created inside the list only after the empty reply arrives, so the
        // check allows for it being null first.
        await(() -> list.mRecycler.findViewById(R.id.text_no_data) != null
                && list.mRecycler.findViewById(R.id.text_no_data).isShown());
        assertEquals("该游戏暂无脚本", ((TextView) list.mRecycler.findViewById(R.id.text_no_data)).getText().toString());
    }
}
