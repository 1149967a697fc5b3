package com.lanbefen.module.float_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanbefen.config.ServerUrls;
import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.game.GameInfo;
import com.lanbefen.game.GameRepository;
import com.lanbefen.R;
import com.lanbefen.module.float_view.view.FloatGridView;
import com.lanbefen.module.float_view.view.FloatSettingView;
import com.lanbefen.module.float_view.view.MaskDialog;
import com.lanbefen.module.float_view.view.MenuView;
import com.lanbefen.module.float_view.view.SmallPointView;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.router.Router;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.script2.ScriptEntry;
import com.lanbefen.script2.ScriptManager;
import com.lanbefen.server.AppServer;
import com.lanbefen.util.AppContext;
import com.lanbefen.window.FloatWindowManager;
import com.veltevio.ipc.BinderContentProvider;
import com.veltevio.ipc.BinderServerImpl;
import com.veltevio.script.IFloatClient;
import com.veltevio.script.IScriptClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Each float view opened the way the app opens it, over the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FloatViewsTest {
    private static AppServer server;
    private final ScriptClient scriptClient = new ScriptClient();

    /** The script process's side: whether a script runs, and the stop asked of it. */
    static class ScriptClient extends IScriptClient.Stub {
        boolean running, stopped;
        public boolean isScriptRunning() { return running; }
        public void startScript(int scriptId) { }
        public void onVolumeChange(boolean isDown) { }
        public void stopProcess() { }
        public void stopScript() { stopped = true; }
        public void stopAll() { }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer(0, AppServer.DATA_FILE);
        System.setProperty(ServerUrls.SERVER_PROPERTY, server.address());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void bindScriptClient() throws Exception {
        BinderContentProvider.getBinderServer().bind(BinderServerImpl.KEY_SCRIPT_CLIENT, scriptClient);
    }

    @After
    public void closeWindows() {
        DialogManager2 manager = FloatWindowManager.getInstance().getController();
        while (manager.getCurrentView() != null) {
            manager.removeDialog(manager.getCurrentView());
        }
    }

    static List<View> windows() {
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        return new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
    }

    static <T> T window(Class<T> type) {
        for (View view : windows()) {
            if (type.isInstance(view)) return type.cast(view);
        }
        return null;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void smallPoint_showsWhenGameOpens_snapsToEdge_tapOpensMaskAndMenu() throws Exception {
        SmallPointView point = openSmallPoint();
        assertNotNull(point);

        touch(point, MotionEvent.ACTION_DOWN, 10, 10);
        touch(point, MotionEvent.ACTION_MOVE, 50, 200);
        touch(point, MotionEvent.ACTION_UP, 50, 200);
        waitFor(() -> Prefs.getInt("SMALL_POINT_VIEW_X", -1) == 0);

        touch(point, MotionEvent.ACTION_DOWN, 10, 10);
        touch(point, MotionEvent.ACTION_UP, 12, 12);
        assertNotNull(window(MaskDialog.class));
        assertNotNull(window(MenuView.class));
        assertEquals(3, windows().size());
    }

    static SmallPointView openSmallPoint() {
        Router.build("float_view_service").navigate(AppContext.getContext());
        Robolectric.buildService(FloatViewService.class, shadowOf(AppContext.getContext()).getNextStartedService()).create().startCommand(0, 1);
        return window(SmallPointView.class);
    }

    @Test
    public void smallPoint_halfHidesWhileScriptRuns_tapStopsIt() throws Exception {
        SmallPointView point = openSmallPoint();
        ScriptManager.getInstance().addEntry(new ScriptEntry(ScriptProto.ScriptInfo.newBuilder().setId(101).build()));
        IFloatClient.Stub.asInterface(BinderContentProvider.getBinderServer().getService(BinderServerImpl.KEY_FLOAT_CLIENT)).onScriptRunSuccess(101);
        View dot = point.getChildAt(0);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return dot.getTranslationX() == dot.getWidth() / 2f && dot.getAlpha() < 1;
        });

        touch(point, MotionEvent.ACTION_DOWN, dot.getWidth(), 10);
        touch(point, MotionEvent.ACTION_UP, dot.getWidth(), 10);
        assertTrue(scriptClient.stopped);
        assertEquals(1, windows().size());
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    static MenuView openMenu() {
        SmallPointView point = openSmallPoint();
        touch(point, MotionEvent.ACTION_DOWN, 10, 10);
        touch(point, MotionEvent.ACTION_UP, 10, 10);
        return window(MenuView.class);
    }

    @Test
    public void menu_listsRecommendedScripts_opensSettings_shrinksBackToPoint() throws Exception {
        MenuView menu = openMenu();
        waitFor(() -> shows(menu, "Daily quests"));

        menu.findViewById(R.id.icon_setting).performClick();
        FloatSettingView settings = window(FloatSettingView.class);
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(menu, FloatWindowManager.getInstance().getController().getCurrentView());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        menu.findViewById(R.id.icon_shrink).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, windows().size());
        assertNotNull(window(SmallPointView.class));
    }

    @Test
    public void menuRecommendTab_listsGamesThenTheChosenGamesScripts() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.puzzle";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.sourceDir = "/data/app/puzzle.apk";
        game.applicationInfo.nonLocalizedLabel = "Puzzle Land";
        shadowOf(AppContext.getContext().getPackageManager()).installPackage(game);
        GameRepository.getInstance().insert((GameInfo) GameRepository.getInstance().getAllGamesForceRefresh().get(game.packageName));

        MenuView menu = openMenu();
        ((android.support.v4.view.ViewPager) menu.findViewById(R.id.view_pager)).setCurrentItem(1);
        menu.findViewById(R.id.button_choose_zone).performClick();
        waitFor(() -> shows(menu, "Puzzle Land"));
        menu.findViewById(R.id.root_game).performClick();
        View grid = ((ViewGroup) menu.findViewById(R.id.view_pager)).getChildAt(0);
        assertTrue(grid instanceof FloatGridView);
        waitFor(() -> shows(grid, "Daily quests"));
    }
}
