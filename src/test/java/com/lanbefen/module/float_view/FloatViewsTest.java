/*
 * Opens each floating window the way the app does: through the router and FloatViewService,
 * FloatWindowManager, DialogManager2, the download builder or ReportManager. It then inspects the
 * views held by Robolectric's window manager. Before each test a stub IScriptClient is bound into
 * the BinderContentProvider's server so script stops can be observed. After each test every window
 * is removed, both clients are unbound, and the test game is deleted and stopped. The helpers find
 * a view by its text anywhere in a tree, send raw touches, and idle the main looper after every
 * click. EventBus script events are recorded by this class while a run test has it registered.
 */
package com.lanbefen.module.float_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cooaay.proto.MessageProto;
import com.cooaay.proto.ServiceProto;
import com.cooaay.report.ReportManager;
import com.lanbefen.config.StoragePaths;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.dialog.ScriptLoadingDialog;
import com.lanbefen.module.base.view.widget.CommonWebView;
import com.lanbefen.module.float_view.model.FloatViewArgs;
import com.lanbefen.module.float_view.view.CommonDialogView;
import com.lanbefen.module.float_view.view.CommonDownloadDialog;
import com.lanbefen.module.float_view.view.FloatScriptComplainView;
import com.lanbefen.module.float_view.view.FloatScriptDetailView;
import com.lanbefen.module.float_view.view.FloatWebView;
import com.lanbefen.module.float_view.view.WordRecognitionView;
import com.lanbefen.module.main.view.LoadingGameDialog;
import com.lanbefen.progress.ProgressDialogView;
import com.lanbefen.rating.RateDialog;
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
import com.lanbefen.script2.ScriptEvent;
import com.lanbefen.script2.ScriptManager;
import com.lanbefen.script2.ScriptService;
import com.lanbefen.TestServer;
import com.lanbefen.server.AppServer;
import com.lanbefen.user.UserSession;
import com.lanbefen.util.AppContext;
import com.lanbefen.window.FloatWindowManager;
import com.veltevio.ipc.BinderContentProvider;
import com.veltevio.ipc.BinderServerImpl;
import com.veltevio.ipc.ScriptClientManager;
import com.veltevio.script.IFloatClient;
import com.veltevio.script.IScriptClient;
import com.lody.virtual.client.core.VirtualCore;
import com.zenvania.virtual.VirtualAppManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Each float view opened the way the app opens it, over the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FloatViewsTest extends TestServer {
    /**
     * JUnit makes a new instance for each test, so stopped starts false every time.
     */
    private final ScriptClient scriptClient = new ScriptClient();

    /** The script process's side: whether a script runs, and the stop asked of it. */
    static class ScriptClient extends IScriptClient.Stub {
        /**
         * running is never set in this class, so isScriptRunning always answers false; stopped
         * records a stopScript call.
         */
        boolean running, stopped;
        public boolean isScriptRunning() { return running; }
        public void startScript(int scriptId) { }
        public void onVolumeChange(boolean isDown) { }
        public void stopProcess() { }
        public void stopScript() { stopped = true; }
        public void stopAll() { }
    }

    @Before
    public void loggedOutWithAScriptClient() throws Exception {
        // Each test starts logged out; tests needing an account log in themselves.
        UserSession.logout();
        BinderContentProvider.getBinderServer().bind(BinderServerImpl.KEY_SCRIPT_CLIENT, scriptClient);
    }

    @After
    public void closeWindowsAndUnbind() throws Exception {
        // Idles first so windows whose adding was posted are present before they are removed.
        shadowOf(Looper.getMainLooper()).idle();
        DialogManager2 manager = FloatWindowManager.getInstance().getController();
        // Removes the top view until none is left, so no window carries into the next test.
        while (manager.getCurrentView() != null) {
            manager.removeDialog(manager.getCurrentView());
        }
        BinderContentProvider.getBinderServer().unbind(BinderServerImpl.KEY_SCRIPT_CLIENT);
        BinderContentProvider.getBinderServer().unbind(BinderServerImpl.KEY_FLOAT_CLIENT);
        // Undoes the game the recommend-tab test installs and opens.
        GameRepository.getInstance().deleteByPackage("com.example.puzzle");
        VirtualAppManager.stopApp("com.example.puzzle");
    }

    static List<View> windows() {
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Copied into a new list so callers can iterate while windows are added or removed.
        return new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
    }

    static <T> T window(Class<T> type) {
        for (View view : windows()) {
            // The first window of the type, in the order the shadow lists them, or null.
            if (type.isInstance(view)) return type.cast(view);
        }
        return null;
    }

    static void touch(View view, int action, float x, float y) {
        // A fresh event sent straight to the view with down time 0, event time now and meta state
        // 0; it is not recycled.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void smallPoint_showsWhenGameOpens_snapsToEdge_tapOpensMaskAndMenu() throws Exception {
        SmallPointView point = openSmallPoint();
        assertNotNull(point);

        touch(point, MotionEvent.ACTION_DOWN, 10, 10);
        touch(point, MotionEvent.ACTION_MOVE, 50, 200);
        touch(point, MotionEvent.ACTION_UP, 50, 200);
        // Released at x 50, the point snaps to the left edge, which is stored in Prefs as x 0.
        waitFor(() -> Prefs.getInt("SMALL_POINT_VIEW_X", -1) == 0);

        touch(point, MotionEvent.ACTION_DOWN, 10, 10);
        // A 2-pixel move counts as a tap, which opens the mask and the menu: three windows with
        // the point.
        touch(point, MotionEvent.ACTION_UP, 12, 12);
        assertNotNull(window(MaskDialog.class));
        assertNotNull(window(MenuView.class));
        assertEquals(3, windows().size());
    }

    @Test
    public void smallPoint_draggedWhileItSnaps_staysUnderTheFinger() throws Exception {
        SmallPointView point = openSmallPoint();
        waitFor(() -> Prefs.getInt("SMALL_POINT_VIEW_X", -1) > 0); // its first snap, to the right edge
        touch(point, MotionEvent.ACTION_DOWN, 10, 10);
        touch(point, MotionEvent.ACTION_MOVE, 120, 200);
        touch(point, MotionEvent.ACTION_UP, 120, 200); // a snap to the left edge
        new Handler(Looper.getMainLooper()).post(() -> { // the finger comes back as it starts
            touch(point, MotionEvent.ACTION_DOWN, 10, 10);
            touch(point, MotionEvent.ACTION_MOVE, 100, 300);
        });
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        // Expected x 90: the new drag moved 90 (from 10 to 100) from the left edge at 0, so the
        // snap must not overwrite the drag.
        assertEquals(90, point.getWindowParams().x);
    }

    static SmallPointView openSmallPoint() {
        while (shadowOf(AppContext.getContext()).getNextStartedService() != null) ;
        Router.build("float_view_service").navigate(AppContext.getContext());
        // Robolectric only records the start, so the service is created and started by hand;
        // starting it shows the point.
        Robolectric.buildService(FloatViewService.class, shadowOf(AppContext.getContext()).getNextStartedService()).create().startCommand(0, 1);
        return window(SmallPointView.class);
    }

    @Test
    public void smallPoint_halfHidesWhileScriptRuns_tapStopsIt() throws Exception {
        SmallPointView point = openSmallPoint();
        // Adds script 101 and reports it running through the float client the service bound, as
        // the script process would.
        ScriptManager.getInstance().addEntry(new ScriptEntry(ScriptProto.ScriptInfo.newBuilder().setId(101).build()));
        IFloatClient.Stub.asInterface(BinderContentProvider.getBinderServer().getService(BinderServerImpl.KEY_FLOAT_CLIENT)).onScriptRunSuccess(101);
        View dot = point.getChildAt(0);
        // Idling one second of looper time per poll lets the hide animation run; the dot ends
        // shifted by half its width and translucent.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return dot.getTranslationX() == dot.getWidth() / 2f && dot.getAlpha() < 1;
        });

        // The tap at x equal to the dot's width lands on its visible half; it stops the script
        // through the bound client and leaves only the point open.
        touch(point, MotionEvent.ACTION_DOWN, dot.getWidth(), 10);
        touch(point, MotionEvent.ACTION_UP, dot.getWidth(), 10);
        assertTrue(scriptClient.stopped);
        assertEquals(1, windows().size());
    }

    /**
     * Filled by onScriptEvent while the test is registered on the EventBus.
     */
    final List<String> loading = new ArrayList<>();
    int runs;

    /** After the views have taken each step of a run: what the loading view shows, and the runs started. */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = -1)
    public void onScriptEvent(ScriptEvent event) {
        ScriptLoadingDialog view = window(ScriptLoadingDialog.class);
        if (view != null) {
            // Each entry is the loading text and the progress text joined by a space.
            loading.add(((TextView) view.findViewById(R.id.tv_loading)).getText() + " " + ((TextView) view.findViewById(R.id.tv_progress)).getText());
        }
        if (event.getType() == ScriptEvent.ScriptEventType.SCRIPT_RUN_SUCCESS) runs++;
    }

    /** Logged in as account with the script process up: the run button of the menu's first script, "Daily quests". */
    static View runButton(String account) throws Exception {
        login(account);
        Robolectric.buildService(ScriptService.class).create();
        MenuView menu = openMenu();
        waitFor(() -> shows(menu, "Daily quests"));
        // findViewById returns the first match in the tree, which is the first row's run button.
        return menu.findViewById(R.id.button);
    }

    @Test
    public void run_firstRunTip_thenLoadingWithTheDownloadsProgress_thenThePointTurnsRed_noTipNextTime() throws Exception {
        View run = runButton("gina");
        EventBus.getDefault().register(this);
        // The first run shows a tip dialog; its do-not-show-again choice starts the run and keeps
        // the second run from showing it.
        click(run);
        waitFor(() -> window(CommonDialogView.class) != null);
        clickText(window(CommonDialogView.class), "不再提示");
        waitFor(() -> runs == 1);
        // The recorded steps become the failure message, so a run whose progress never reached
        // 100% shows what it did show.
        assertTrue(loading.toString(), loading.contains("正在下载脚本 100%"));
        assertNull(window(ScriptLoadingDialog.class));
        ImageView icon = window(SmallPointView.class).findViewById(R.id.icon_float);
        // getCreatedFromResId tells which drawable the point's icon uses: the stop icon while the
        // script runs.
        assertEquals(R.drawable.icon_small_point_stop, shadowOf(icon.getDrawable()).getCreatedFromResId());

        click(run);
        waitFor(() -> runs == 2);
        ScriptClientManager.getInstance().stopScript(); // a later small point finds no run going
        // Waits for the stop before unregistering, so the shared ScriptClientManager is idle for
        // later tests.
        waitFor(() -> !ScriptClientManager.getInstance().isScriptRunning());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void run_aScriptTheServerCannotGive_showsTheFailedDownloadDialog_andDoesNotRun() throws Exception {
        // Empty content for script 101 makes its download fail; IS_FIRST_RUN_SCRIPT false skips
        // the first-run tip.
        server.setScript(101, "content", "");
        Prefs.putBoolean("IS_FIRST_RUN_SCRIPT", false);
        click(runButton("hana"));
        waitFor(() -> window(CommonDialogView.class) != null);
        // The content is restored as soon as the failure shows, since server data lasts for the
        // whole class.
        server.setScript(101, "content", "print()");
        assertTrue(shows(window(CommonDialogView.class), "脚本下载失败，请稍后重试"));
        assertFalse(ScriptClientManager.getInstance().isScriptRunning());
        assertNull(window(ScriptLoadingDialog.class));
    }

    /** The TextView under view showing text, or null. */
    static View find(View view, String text) {
        // Depth-first search: the view itself first, then each child in order; the first match
        // wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        // The instanceof test in the loop condition makes leaf views skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    static MenuView openMenu() {
        SmallPointView point = openSmallPoint();
        // Equal down and up points make a tap, which opens the menu.
        touch(point, MotionEvent.ACTION_DOWN, 10, 10);
        touch(point, MotionEvent.ACTION_UP, 10, 10);
        return window(MenuView.class);
    }

    @Test
    public void menu_listsRecommendedScripts_opensSettings_shrinksBackToPoint() throws Exception {
        MenuView menu = openMenu();
        waitFor(() -> shows(menu, "Daily quests"));

        click(menu.findViewById(R.id.icon_setting));
        FloatSettingView settings = window(FloatSettingView.class);
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back from the settings view returns to the menu as the controller's top view.
        assertEquals(menu, FloatWindowManager.getInstance().getController().getCurrentView());

        // One second of looper time before and after the shrink click lets the animations finish;
        // only the point is left afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(menu.findViewById(R.id.icon_shrink));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, windows().size());
        assertNotNull(window(SmallPointView.class));
    }

    @Test
    public void menuRecommendTab_listsTheGameInFrontsScriptsThenGamesThenTheChosenGamesScripts() throws Exception {
        // A fake installed package with a label and an APK path, so the game scan can find and
        // name it.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.puzzle";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.sourceDir = "/data/app/puzzle.apk";
        game.applicationInfo.nonLocalizedLabel = "Puzzle Land";
        shadowOf(AppContext.getContext().getPackageManager()).installPackage(game);
        GameRepository.getInstance().getAllGamesForceRefresh(); // an earlier test's scan missed it
        GameInfo added = new GameInfo();
        added.packageName = game.packageName;
        added.appName = "Puzzle Land";
        // The repository builds the game's core data from its name and package, with an empty
        // third argument.
        added.coreData = GameRepository.getInstance().buildCoreData(added.appName, added.packageName, "");
        GameRepository.getInstance().insert(added);
        VirtualCore.a().onOpened(game.packageName, 0);

        MenuView menu = openMenu();
        ((android.support.v4.view.ViewPager) menu.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View grid = ((ViewGroup) menu.findViewById(R.id.view_pager)).getChildAt(0);
        assertTrue(grid instanceof FloatGridView);
        waitFor(() -> shows(grid, "Daily quests"));
        click(menu.findViewById(R.id.button_choose_zone));
        // Choosing a zone turns the grid into a game list: the game's name shows and the script
        // row is gone.
        waitFor(() -> shows(menu, "Puzzle Land") && !shows(grid, "Daily quests"));
        View row = find(menu, "Puzzle Land");
        while (row.getId() != R.id.root_game) row = (View) row.getParent();
        click(row);
        waitFor(() -> shows(grid, "Daily quests"));
    }

    /** A tap, then what it posted: ButterKnife takes the next tap only after that. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickText(View root, String text) {
        click(find(root, text));
    }

    @Test
    public void scriptDetail_opensFromAMenuRow_buyAsksToLogInFirst() throws Exception {
        MenuView menu = openMenu();
        waitFor(() -> shows(menu, "Daily quests"));
        // The first row's view opens its script detail, which loads the author from the server.
        click(menu.findViewById(R.id.view));
        FloatScriptDetailView detail = window(FloatScriptDetailView.class);
        waitFor(() -> shows(detail, "作者：Ann"));
        assertTrue(shows(detail, "Daily quests"));

        click(detail.findViewById(R.id.button_buy));
        // Logged out, buying first asks the user to log in.
        assertTrue(shows(window(CommonDialogView.class), "需要登录后才能购买脚本"));
    }

    @Test
    public void complain_sendsTheChosenTypeTheContentAndThePhone() throws Exception {
        // Opens view 2008 with the script in its args; its title names the script.
        FloatWindowManager.getInstance().getViewManager().showViewWithArgs(2008, new FloatViewArgs()
                .setScript(new ScriptEntry(ScriptProto.ScriptInfo.newBuilder().setId(101).setName("Daily quests").setVersion("1.2.0").build())));
        FloatScriptComplainView complain = window(FloatScriptComplainView.class);
        assertTrue(shows(complain, "举报脚本：Daily quests"));
        ((EditText) complain.findViewById(R.id.text_content)).setText("It stops at level 3");
        ((EditText) complain.findViewById(R.id.text_contact)).setText("13800000001");
        clickText(complain, "提交");
        waitFor(() -> window(FloatScriptComplainView.class) == null);
        // The server keeps each complaint; the preset complaint type text is sent in the
        // script-name field, and the phone in getFontDoor.
        ScriptProto.ScriptFeedback sent = server.complaints.get(0);
        assertEquals("脚本说明支持的分辨率无法运行", sent.getScriptName());
        assertEquals("It stops at level 3", sent.getFeedback().getContent());
        assertEquals("13800000001", sent.getFeedback().getFontDoor());
    }

    @Test
    public void complain_closedBeforeTheAnswer_theAnswerLeavesTheMenuOpen() throws Exception {
        MenuView menu = openMenu();
        waitFor(() -> shows(menu, "Daily quests"));
        FloatWindowManager.getInstance().getViewManager().showViewWithArgs(2008, new FloatViewArgs()
                .setScript(new ScriptEntry(ScriptProto.ScriptInfo.newBuilder().setId(101).setName("Daily quests").setVersion("1.2.0").build())));
        FloatScriptComplainView complain = window(FloatScriptComplainView.class);
        ((EditText) complain.findViewById(R.id.text_content)).setText("It stops at level 3");
        ((EditText) complain.findViewById(R.id.text_contact)).setText("13800000001");
        // Submitting without idling, then pressing Back at once, closes the view before the
        // server's answer arrives.
        find(complain, "提交").performClick();
        complain.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor(() -> "感谢您的反馈，我们将尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        // The late answer still shows its toast but must leave the menu as the top view.
        assertEquals(menu, FloatWindowManager.getInstance().getController().getCurrentView());
    }

    @Test
    public void rate_sendsTheScore_thenTheDetailShowsIt() throws Exception {
        boolean[] rated = new boolean[1];
        RateDialog.Options options = new RateDialog.Options();
        options.scriptId = 103;
        options.onRatedListener = v -> rated[0] = true;
        FloatWindowManager.getInstance().getViewManager().showViewWithArgs(2006, options);
        RateDialog rate = window(RateDialog.class);
        ((android.widget.RatingBar) ((ViewGroup) rate.getChildAt(0)).getChildAt(0)).setRating(3);
        clickText(rate, "提交");
        waitFor(() -> rated[0] && window(RateDialog.class) == null);

        // Message 2003 with the same script id opens its detail, which must now show the score
        // 3.0.
        FloatWindowManager.getInstance().getDialogManager().sendMessage(2003, new FloatViewArgs().setScriptId(103));
        waitFor(() -> shows(window(FloatScriptDetailView.class), "评分：3.0"));
    }

    @Test
    public void settings_switchStopByVolumeKey_openOcrFonts_downloadInstallsAFont() throws Exception {
        MenuView menu = openMenu();
        click(menu.findViewById(R.id.icon_setting));
        FloatSettingView settings = window(FloatSettingView.class);
        // Read with the same default, true, as after the click, so the two reads compare
        // consistently.
        boolean before = Prefs.getBoolean("IS_STOP_SPIRIT_BY_VOLUME_KEY_OPEN", true);
        click(settings.findViewById(R.id.image_one_key_stop_script));
        assertEquals(!before, Prefs.getBoolean("IS_STOP_SPIRIT_BY_VOLUME_KEY_OPEN", true));

        click(settings.findViewById(R.id.text_ocr));
        WordRecognitionView fonts = window(WordRecognitionView.class);
        waitFor(() -> shows(fonts, "Simplified Chinese"));
        // The font download fetches the file from the server, shows a success dialog and leaves
        // the file under tessDataDir.
        click(fonts.findViewById(R.id.btn_word_operation));
        waitFor(() -> window(CommonDialogView.class) != null);
        assertTrue(shows(window(CommonDialogView.class), "字库下载成功"));
        assertTrue(new File(StoragePaths.tessDataDir + "chi_sim.traineddata").isFile());
    }

    @Test
    public void web_opensFromTheMenusQuestion_closesFromItsTitleBar() throws Exception {
        MenuView menu = openMenu();
        click(menu.findViewById(R.id.icon_question));
        FloatWebView web = window(FloatWebView.class);
        assertTrue(shows(web, "常见问题"));
        clickText(web, "关闭");
        assertEquals(menu, FloatWindowManager.getInstance().getController().getCurrentView());
    }

    @Test
    public void web_closingDestroysItsPage() throws Exception {
        // Opens web view 100003 with a blank page and a title.
        FloatWindowManager.getInstance().getViewManager().showViewWithArgs(100003, new Dialog.WebPageParams().setTitle("联系方式").setUrl("about:blank"));
        FloatWebView web = window(FloatWebView.class);
        Field page = CommonWebView.class.getDeclaredField("webView"); // out of the tree while it loads
        page.setAccessible(true);
        WebView webView = (WebView) page.get(web.findViewById(R.id.view_web));
        clickText(web, "关闭");
        // Closing must call destroy on the page's WebView.
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void dialogs_commonLoadingAndProgress_asTheAppsScreensOpenThem() throws Exception {
        boolean[] confirmed = new boolean[1];
        Dialog.DialogConfig config = new Dialog.DialogConfig();
        config.title = "提示";
        config.message = "Clear the history?";
        config.confirmText = "OK";
        config.confirmListener = v -> confirmed[0] = true;
        // The dialog shows the message; confirming runs the listener and removes the dialog,
        // leaving no window.
        DialogManager2.getInstance().show(100001, config);
        CommonDialogView dialog = window(CommonDialogView.class);
        assertTrue(shows(dialog, "Clear the history?"));
        clickText(dialog, "OK");
        assertTrue(confirmed[0]);
        assertEquals(0, windows().size());

        DialogManager2.getInstance().show(2007);
        assertNotNull(window(LoadingGameDialog.class));
        // After the message to 2007 and the progress view, dismiss leaves no window open, so the
        // game loading view was closed along the way.
        DialogManager2.getInstance().sendMessage(2007, true);
        DialogManager2.getInstance().showLoading("Sending");
        assertTrue(shows(window(ProgressDialogView.class), "Sending"));
        DialogManager2.getInstance().dismiss();
        assertEquals(0, windows().size());
    }

    @Test
    public void downloadDialog_resumesAfterTheBytesAlreadySaved() throws Exception {
        File file = new File(AppContext.getContext().getCacheDir(), "eng.part");
        // Four bytes already saved; the download must continue from offset 4, so the file keeps
        // the four X's plus the rest of the server's file.
        Files.write(file.toPath(), "XXXX".getBytes(StandardCharsets.UTF_8));
        boolean[] done = new boolean[1];
        new Dialog.DownloadConfig.DownloadBuilder().setUrl(server.address() + "/fonts/eng.traineddata")
                .setSavePath(file.getPath()).setListener(new Dialog.DownloadConfig.DownloadListener() {
                    public void onSuccess() { done[0] = true; }
                    public void onFailure() { }
                }).show();
        waitFor(() -> done[0]);
        // The server's font files live in a folder beside DATA_FILE; the expected content is read
        // from there.
        byte[] whole = Files.readAllBytes(new File(AppServer.DATA_FILE).getParentFile().toPath().resolve("fonts/eng.traineddata"));
        assertEquals("XXXX" + new String(whole, 4, whole.length - 4, StandardCharsets.UTF_8), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(0, windows().size());
    }

    @Test
    public void downloadDialog_withoutAListener_closesWhenTheReportedAppIsSaved() throws Exception {
        File apk = new File(StoragePaths.downloadDir + "/com.example.puzzle.apk");
        apk.delete();
        // A report carrying an app download URL opens the download dialog with no listener; the
        // dialog must close itself once the APK is saved.
        ReportManager.process(MessageProto.Report.newBuilder().setTitle("Puzzle Land").setAppInfo(ServiceProto.AppInfo.newBuilder()
                .setAppDetail(ServiceProto.AppDetail.newBuilder().setName("Puzzle Land").setPackageName("com.example.puzzle")
                        .setDownloadUrl(server.address() + "/apk/com.example.puzzle.apk"))).build());
        assertNotNull(window(CommonDownloadDialog.class));
        // A deleted file has length 0, so the wait passes only once the APK has been written again
        // and every window is gone.
        waitFor(() -> apk.length() > 0 && windows().isEmpty());
    }
}
