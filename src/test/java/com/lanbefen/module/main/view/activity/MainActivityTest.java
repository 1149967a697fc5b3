/*
 * Covers the home screen's jobs by building MainActivity under Robolectric against an AppServer
 * started once per class. startServer merges ten extra recommended scripts into a temporary copy
 * of the data file and publishes the server's address through a system property. Before each test,
 * every game named in the data file is installed as a package and the user session is reloaded.
 * Tests then wait for the first page with open(), find bound rows with row(), and read started
 * activities with nextStarted(). Some tests also change server state (coin tips, stopping and
 * restarting) while a screen is open.
 */
package com.lanbefen.module.main.view.activity;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.config.ServerUrls;
import com.lanbefen.guide.GuideView;
import com.lanbefen.item.BannerItem;
import com.lanbefen.item.GameItem;
import com.lanbefen.item.GetMoneyTipsItem;
import com.lanbefen.item.RecommendScriptItem;
import com.lanbefen.item.ShortcutItem;
import com.lanbefen.item.TitleItem;
import com.lanbefen.module.main.view.holder.BannerViewHolder;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.proto.ApiResponse;
import com.lanbefen.server.AppServer;
import com.lanbefen.user.CoolPlayerUserManager;
import com.lanbefen.user.RegisterApi;
import com.lanbefen.user.UserSession;
import com.lanbefen.util.AppContext;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

/** The home screen's jobs, through MainActivity as the app starts it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {
    /**
     * Shared by all tests. homeList replaces it with a new instance on the same port, so later
     * tests use that instance.
     */
    private static AppServer server;
    /**
     * Kept so a restarted server can serve the same merged data.
     */
    private static File dataFile;

    /** The stand-in's data with ten more recommended scripts, so they take two pages. */
    @BeforeClass
    public static void startServer() throws Exception {
        Properties data = standInData();
        // Ids 201 to 210 are added after the base recommended list, which starts at 101. The test
        // expects twelve in all: a page of ten, then two more ending with 210.
        for (int id = 201; id <= 210; id++) {
            data.setProperty("script." + id + ".name", "Script " + id);
            data.setProperty("recommended", data.getProperty("recommended") + "," + id);
        }
        dataFile = File.createTempFile("server-data", ".properties");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(dataFile), UTF_8)) {
            data.store(out, null);
        }
        // Port 0 and reading address() back mean the class never hard-codes a port.
        server = new AppServer(0, dataFile.getPath());
        // Must be set before any activity is built, because the app takes the server address from
        // this property.
        System.setProperty(ServerUrls.SERVER_PROPERTY, server.address());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void deviceWithTheStandInsGames() throws Exception {
        // Runs before each test, so each one sees the server's games as installed.
        installStandInGames();
        UserSession.reload(AppContext.getContext());
    }

    /** Installs on the device each game the stand-in's data file knows. */
    public static void installStandInGames() throws Exception {
        // Re-reads the base data file, not the merged copy. Only game keys are used, and those are
        // the same in both.
        Properties data = standInData();
        for (String key : data.stringPropertyNames()) {
            // Game names are stored under keys of the form game.<package>.name.
            if (key.startsWith("game.") && key.endsWith(".name")) {
                PackageInfo game = new PackageInfo();
                // Cuts off "game." and ".name" (five characters each). For example,
                // "game.com.example.puzzle.name" gives "com.example.puzzle".
                game.packageName = key.substring(5, key.length() - 5);
                game.versionName = "1.0";
                game.applicationInfo = new ApplicationInfo();
                game.applicationInfo.packageName = game.packageName;
                // The label comes from the property value, so the installed app's name matches the
                // server's game name.
                game.applicationInfo.nonLocalizedLabel = data.getProperty(key);
                game.applicationInfo.sourceDir = "/data/app/" + game.packageName + "/base.apk";
                // Unlike GamesTest, no launcher activity is registered; these tests only look at
                // the cards.
                shadowOf(AppContext.getContext().getPackageManager()).installPackage(game);
            }
        }
    }

    /**
     * Returns a fresh Properties each call. Callers may change the result without affecting each
     * other or the file.
     */
    private static Properties standInData() throws Exception {
        Properties data = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(AppServer.DATA_FILE), UTF_8)) {
            data.load(in);
        }
        return data;
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline, measured with the monotonic nanoTime.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the home screen and waits for its first page. */
    private MainActivity open() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first recommended script item is taken to mean the first page has loaded.
        await(() -> !items(activity, RecommendScriptItem.class).isEmpty());
        return activity;
    }

    private static <T> List<T> items(MainActivity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object item : activity.adapter.getItems()) {
            if (type.isInstance(item)) found.add(type.cast(item));
        }
        return found;
    }

    /** The laid-out row of this item. */
    private static View row(MainActivity activity, Object item) {
        // indexOf is -1 for an unknown item. The scroll and idle make the RecyclerView bind the
        // row; otherwise findViewHolderForAdapterPosition returns null.
        int position = activity.adapter.getItems().indexOf(item);
        activity.mRecycler.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.mRecycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent nextStarted(MainActivity activity) {
        // Idles so a posted startActivity is recorded. getNextStartedActivity removes the intent
        // and returns null if none is queued.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void gamesGrid_showsTheInstalledGamesWithTheServersScriptCounts() throws Exception {
        MainActivity activity = open();
        List<GameItem> games = items(activity, GameItem.class);
        // Only the two games the server knows are installed, and they appear in that order.
        assertEquals(2, games.size());
        assertEquals("Puzzle Land", games.get(0).getGame().appName);
        assertEquals("Farm Days", games.get(1).getGame().appName);
        View card = row(activity, games.get(0));
        assertEquals("Puzzle Land", ((TextView) card.findViewById(R.id.text_app_name)).getText().toString());
        // The card shows the script count reported by the server: two for Puzzle Land.
        assertEquals("2个脚本", ((TextView) card.findViewById(R.id.text_script_count)).getText().toString());
    }

    @Test
    public void banner_showsTheServersBannersWithOneDotEach() throws Exception {
        MainActivity activity = open();
        // The banner is always the first item of the loaded list.
        BannerItem banner = (BannerItem) activity.adapter.getItems().get(0);
        assertEquals(2, banner.getCount());
        // One dot child is created for each of the two banners.
        assertEquals(2, ((ViewGroup) row(activity, banner).findViewById(R.id.view_pager_dot_root)).getChildCount());
    }

    private static ViewPager bannerPager(MainActivity activity) {
        // Finds the ViewPager inside the first row, which row() scrolls to and lays out.
        return row(activity, activity.adapter.getItems().get(0)).findViewById(R.id.view_pager);
    }

    @Test
    public void banner_heldLongerThanTheIntervalScrollsOnAgainAfterRelease() throws Exception {
        ViewPager pager = bannerPager(open());
        // The page number is read before the touch, so the test checks movement relative to it.
        int shown = pager.getCurrentItem();
        // (2, 2) is in the page's margin, beside the clickable image, so the pager sees the touch.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        // Six seconds pass with the finger down, and the page must not advance during the hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, 2, 0));
        // After release, another six seconds must bring exactly one step; this relies on the
        // auto-scroll interval being under six seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(shown + 1, pager.getCurrentItem());
    }

    @Test
    public void banner_stopsScrollingOnceTheScreenIsClosed() throws Exception {
        // The controller is kept so the test can finish the lifecycle itself.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> !items(screen.get(), RecommendScriptItem.class).isEmpty());
        ViewPager pager = bannerPager(screen.get());
        int shown = pager.getCurrentItem();
        // Pausing, stopping and destroying the screen must stop the banner's timer.
        screen.pause().stop().destroy();
        // Six seconds on the main-looper clock would have advanced a running banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(shown, pager.getCurrentItem());
    }

    @Test
    public void banner_boundWithNoBannersKeepsItsPages() throws Exception {
        MainActivity activity = open();
        ViewPager pager = bannerPager(activity);
        // Takes the holder that owns the pager, so it can be bound again directly.
        BannerViewHolder holder = (BannerViewHolder) activity.mRecycler.findContainingViewHolder(pager);
        // An empty banner list and then a null item are bound, and neither may replace the pager's
        // pages.
        holder.bind(new BannerItem().setItems(new ArrayList()));
        holder.bind(null);
        // Measuring at an exact 300 by 300 pixels makes the pager consult its adapter after the
        // rebinds.
        int size = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        pager.measure(size, size);
        // Integer.MAX_VALUE is the page count the banner adapter reports while it still holds its
        // pages.
        assertEquals(Integer.MAX_VALUE, pager.getAdapter().getCount());
    }

    @Test
    public void shortcuts_uploadAndMallAskForLoginAndFaqOpensTheDocPage() throws Exception {
        MainActivity activity = open();
        List<ShortcutItem> shortcuts = items(activity, ShortcutItem.class);
        assertEquals("上传脚本", shortcuts.get(0).getTitle());
        assertEquals("乐享商城", shortcuts.get(1).getTitle());
        assertEquals("常见问题", shortcuts.get(2).getTitle());
        // The first two shortcuts need a logged-in user; no login happens in this test, so they
        // open the login launcher. The third opens the web page at ServerUrls.docUrl.
        for (int i = 0; i < 3; i++) {
            row(activity, shortcuts.get(i)).findViewById(R.id.root).performClick();
            Intent started = nextStarted(activity);
            if (i < 2) {
                assertEquals("com.lanbefen.login2.LoginLauncherActivity", started.getComponent().getClassName());
            } else {
                assertEquals("com.lanbefen.widget.SimpleWebViewActivity", started.getComponent().getClassName());
                assertEquals(ServerUrls.docUrl, started.getStringExtra("webview_url"));
            }
        }
    }

    @Test
    public void runScriptTitle_itsAddGameActionOpensGameEditing() throws Exception {
        MainActivity activity = open();
        TitleItem title = items(activity, TitleItem.class).get(0);
        // The first title is the run-script section, whose more action opens game editing.
        assertEquals("运行脚本", title.title);
        row(activity, title).findViewById(R.id.text_more).performClick();
        assertEquals("com.lanbefen.module.main.view.activity.AddGameActivity", nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void recommendedScripts_loadPageByPageAsTheListIsScrolled() throws Exception {
        MainActivity activity = open();
        // The second title heads the recommended scripts.
        assertEquals("推荐脚本", items(activity, TitleItem.class).get(1).title);
        List<RecommendScriptItem> firstPage = items(activity, RecommendScriptItem.class);
        // The first page holds ten scripts, starting with 101.
        assertEquals(10, firstPage.size());
        assertEquals(101, firstPage.get(0).getScript().getId());
        // Scrolling to the last row asks for the next page; that page adds two, ending with id
        // 210.
        activity.mRecycler.scrollToPosition(activity.adapter.getItemCount() - 1);
        await(() -> items(activity, RecommendScriptItem.class).size() == 12);
        assertEquals(210, items(activity, RecommendScriptItem.class).get(11).getScript().getId());
    }

    @Test
    public void homeList_withoutTheServerShowsNoNetworkAndItsRefreshLoadsTheList() throws Exception {
        // The port is remembered so a new server can take the same address the app has already
        // been given.
        int port = URI.create(server.address()).getPort();
        server.stop();
        // With no server running, the first load fails and the list shows its no-network state
        // with a refresh button.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> activity.findViewById(R.id.button_refresh) != null && activity.findViewById(R.id.button_refresh).isShown());
        // The server comes back on the same port and data before refresh is pressed, so the retry
        // succeeds.
        server = new AppServer(port, dataFile.getPath());
        activity.findViewById(R.id.button_refresh).performClick();
        await(() -> !items(activity, RecommendScriptItem.class).isEmpty());
    }

    @Test
    public void avatar_opensTheUserPage() throws Exception {
        MainActivity activity = open();
        activity.findViewById(R.id.image_user_icon).performClick();
        assertEquals("com.lanbefen.userinfo.UserInfoActivity", nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void search_opensTheSearchScreen() throws Exception {
        MainActivity activity = open();
        activity.findViewById(R.id.text_search).performClick();
        assertEquals("com.lanbefen.module.main.view.activity.SearchActivity", nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void back_onceToastsAndTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity activity = open();
        // The first back press only shows the exit hint toast.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        // Waiting 2.1 seconds lets the two-second window lapse, so the next press starts a new
        // window instead of exiting.
        Thread.sleep(2100);
        activity.onBackPressed();
        // That press only toasts again; the screen keeps running.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A third press within two seconds finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstRunGuide_showsTwoStepsOnceAndNeverAgain() throws Exception {
        MainActivity activity = open();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Guide views are added as the last child of the decor view, above the screen's content.
        View first = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(first instanceof GuideView);
        // Clicking the first step replaces it with a second, different guide view.
        first.performClick();
        View second = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(second instanceof GuideView && second != first);
        second.performClick();
        // After the second click no guide remains on top.
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof GuideView);
        // The IS_SHOW_GUIDE flag records that the guide was seen. A second home screen opened
        // afterwards shows no guide.
        assertTrue(Prefs.getBoolean("IS_SHOW_GUIDE", false));
        MainActivity again = open();
        ViewGroup againDecor = (ViewGroup) again.getWindow().getDecorView();
        assertFalse(againDecor.getChildAt(againDecor.getChildCount() - 1) instanceof GuideView);
    }

    @Test
    public void moneyTips_rowIsAddedAndRemovedAsThePlayerChanges() throws Exception {
        // A one-element array lets the anonymous callback hand its result back to the test thread.
        ApiResponse.RegisterResponse[] account = new ApiResponse.RegisterResponse[1];
        // Registers a new account "tips" on the server. Progress and errors are ignored, so a
        // failed registration shows up as a timeout in await.
        RegisterApi.register("tips", "pw1", "", "", new RequestCallback() {
            public void onProgress(int progress, int total) {
            }

            public void onSuccess(ProtoResult result) {
                account[0] = (ApiResponse.RegisterResponse) result.data;
            }

            public void onError(ProtoResult result) {
            }
        });
        await(() -> account[0] != null);
        // The new account is stored as the signed-in user before the home screen opens.
        UserSession.saveUser(account[0].getUserInfo(), "tips");
        MainActivity activity = open();
        // With coin tips set to 1 for this user, refreshing the player puts a money-tips row at
        // the top of the list.
        server.setCoinTips("tips", 1);
        CoolPlayerUserManager.getInstance().refreshPlayer();
        await(() -> activity.adapter.getItems().get(0) instanceof GetMoneyTipsItem);
        // Setting the tips back to 0 and refreshing removes that row, so the banner is first
        // again.
        server.setCoinTips("tips", 0);
        CoolPlayerUserManager.getInstance().refreshPlayer();
        await(() -> activity.adapter.getItems().get(0) instanceof BannerItem);
    }
}
