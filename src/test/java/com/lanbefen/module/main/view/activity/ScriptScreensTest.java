/*
 * Opens the script screens (complaint, search, detail) under Robolectric the way the app opens
 * them, and checks them against the server that TestServer provides. A view factory set before
 * each test records every float view the app requests, by id, instead of showing it. dialog() and
 * confirm() read and press those recorded dialogs. waitFor() and idle() advance the main-looper
 * clock so posted work, frames and delays run. Tests check toasts, started intents, preferences,
 * ScriptManager state and what the server recorded, and some change the server's script or player
 * data partway through.
 */
package com.lanbefen.module.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.engine.ScriptLoader;
import com.lanbefen.event2.ListChangedEvent;
import com.lanbefen.item.RecommendScriptItem;
import com.lanbefen.module.float_view.FloatViewService;
import com.lanbefen.item.ScriptSearchHistoryItem;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.presenter2.SearchPresenter;
import com.lanbefen.proto.AppProduct;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.refresh.BaseAdapter;
import com.lanbefen.script.ScriptButtons;
import com.lanbefen.script.ScriptEvent;
import com.lanbefen.script2.ScreenRatioHelper;
import com.lanbefen.script2.ScriptEntry;
import com.lanbefen.script2.ScriptFetcher;
import com.lanbefen.script2.ScriptManager;
import com.lanbefen.script2.ScriptService;
import com.lanbefen.TestServer;
import com.lanbefen.user.CoolPlayerUserManager;
import com.lanbefen.user.UserSession;
import com.lanbefen.util.AppContext;
import com.lanbefen.window.FloatWindowManager;
import com.veltevio.ipc.BinderContentProvider;
import com.veltevio.ipc.BinderServerImpl;
import com.veltevio.script.IScriptClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The script screens opened as the app opens them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScriptScreensTest extends TestServer {

    /** The float views the app asked for, by id, with what they were opened with. */
    final Map<Integer, Dialog.DialogParams> floats = new HashMap<>();

    /**
     * Runs before each test, so every float the app opens during a test lands in floats.
     */
    @Before
    public void recordFloatViews() {
        // The factory records the id and the parameters, then returns null in place of a view; the
        // tests only need what was requested.
        FloatWindowManager.getInstance().setViewFactory((id, params) -> {
            floats.put(id, params);
            return null;
        });
    }

    /** The message of the dialog shown last as id; confirm presses its confirm button. */
    String dialog(int id) {
        // Idles first so a dialog requested by a click is recorded. The recorded parameters must
        // be a DialogConfig, or the cast fails.
        idle();
        return String.valueOf(((Dialog.DialogConfig) floats.get(id)).content);
    }

    void confirm(int id) {
        ((Dialog.DialogConfig) floats.get(id)).positiveListener.onClick(null);
        idle();
    }

    /** As TestServer's, but each round also lets the clock run on, for the screens' frames and delays. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline on the monotonic nanoTime; the test fails with "timed out" on the
        // first poll past it.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            idle();
            Thread.sleep(20);
        }
        // One more idle after the condition holds, so the layout that follows the change has run
        // before the caller checks views.
        idle();
    }

    /** Runs the main looper's due tasks and the next frames (layout passes). */
    static void idle() {
        // Moving the clock 50 ms runs due tasks and lets pending frames and short delays fire,
        // which plain idle() would not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static ScriptProto.ScriptInfo fetchScript(int id) throws Exception {
        Reply reply = new Reply();
        // The Reply callback is awaited, and the script info is taken from its success data.
        ScriptFetcher.fetchScriptInfo(id, reply);
        // The response holds a list, and only the first script is used; for a single id that is
        // the requested one.
        return ((ScriptProto.ScriptInfoResponse) reply.await().success.data).getScriptInfoList().getScripts(0);
    }

    /** The first view under root showing text. */
    static View withText(View root, String text) {
        // Checks the view itself before its children, so the outermost match in a depth-first walk
        // wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when no TextView under root shows exactly that text.
        return null;
    }

    @Test
    public void complain_sixReasons_contactChecked_thenSentAndClosed() throws Exception {
        // The script travels as serialized proto bytes under INTENT_KEY_SCRIPT_INFO, as the detail
        // screen later sends it.
        Intent intent = new Intent().putExtra("INTENT_KEY_SCRIPT_INFO", fetchScript(103).toByteArray());
        ScriptComplainActivity activity = Robolectric.buildActivity(ScriptComplainActivity.class, intent).setup().get();
        ViewGroup reasons = activity.findViewById(R.id.flow_layout_complain_type);
        // Six reasons are offered, and the first is checked at start.
        assertEquals(6, reasons.getChildCount());
        assertTrue(((CheckBox) reasons.getChildAt(0)).isChecked());
        // Checking the third reason unchecks the first, so only one reason can be chosen at a
        // time.
        reasons.getChildAt(2).performClick();
        assertFalse(((CheckBox) reasons.getChildAt(0)).isChecked());
        // The title uses the name of script 103.
        assertEquals("举报脚本：Farm harvest", ((TextView) activity.findViewById(R.id.text_complain_title)).getText().toString());

        ((EditText) activity.findViewById(R.id.text_content)).setText("It stopped working");
        ((EditText) activity.findViewById(R.id.text_contact)).setText("not a contact");
        activity.findViewById(R.id.layout_contact).performClick();
        // The contact row opens the author's page for this script, with pid=103 and uin=0 in this
        // test.
        assertEquals(server.address() + "/author/ann?pid=103&uin=0", started(activity).getStringExtra("webview_url"));
        // The submit button is found by its text.
        View submit = withText(activity.getWindow().getDecorView(), "提交");
        submit.performClick();
        idle();
        // A contact that is not in a valid format is refused with a toast, and nothing is sent.
        assertEquals("联系方式格式不正确", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.text_contact)).setText("a@example.com");
        submit.performClick();
        // With a valid email, sending finishes the screen and shows the thanks toast.
        waitFor(activity::isFinishing);
        assertEquals("感谢您的反馈，我们将尽快处理", ShadowToast.getTextOfLatestToast());
        // The server's newest complaint is the one just sent.
        ScriptProto.ScriptFeedback complaint = server.complaints.get(server.complaints.size() - 1);
        assertEquals(103, complaint.getResId());
        // getScriptName carries the reason picked at index 2, not the script's name.
        assertEquals("长时间不维护", complaint.getScriptName());
        assertEquals("It stopped working", complaint.getFeedback().getContent());
        assertEquals("a@example.com", complaint.getFeedback().getEmail());
    }

    static List items(Activity activity, int recyclerId) {
        // Reads the items of the RecyclerView with this id. Its adapter must be a BaseAdapter.
        return ((BaseAdapter) ((RecyclerView) activity.findViewById(recyclerId)).getAdapter()).getItems();
    }

    static List<String> names(List items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            // Every item must be a RecommendScriptItem, or the cast fails.
            names.add(((RecommendScriptItem) item).getScript().getInfo().getName());
        }
        return names;
    }

    @Test
    public void search_byKeyword_recommendedWhenNothingMatches_historyRowSearchesAgain() throws Exception {
        // Clearing the history makes the order asserted below depend only on this test's searches.
        Prefs.remove("SEARCH_HISTORY");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.et_search);
        View search = activity.findViewById(R.id.tv_search);
        int list = R.id.rv_search;

        input.setText("farm");
        search.performClick();
        waitFor(() -> !items(activity, list).isEmpty());
        // "farm" matches only script 103's name.
        assertEquals("[Farm harvest]", names(items(activity, list)).toString());

        input.setText("nothing like it");
        search.performClick();
        // With no match, the screen shows two recommended scripts under a hot recommendations
        // heading.
        waitFor(() -> items(activity, list).size() == 2);
        assertEquals("[Daily quests, Farm harvest]", names(items(activity, list)).toString());
        assertTrue(withText(activity.findViewById(list), "热门推荐") != null);
        // Both keywords are saved, newest first.
        assertEquals("[nothing like it, farm]", Prefs.getStringList("SEARCH_HISTORY").toString());

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();
        // A new search screen opens on the saved history. Index 1 is "farm", behind the newer
        // keyword.
        List history = items(again, list);
        assertEquals("farm", ((ScriptSearchHistoryItem) history.get(1)).getKeyword());
        ((View) withText(again.findViewById(list), "farm").getParent()).performClick();
        waitFor(() -> !items(again, list).isEmpty() && items(again, list).get(0) instanceof RecommendScriptItem);
        assertEquals("[Farm harvest]", names(items(again, list)).toString());
        assertEquals("farm", ((EditText) again.findViewById(R.id.et_search)).getText().toString());

        // Twenty-five keywords are added, but the saved history keeps only twenty.
        for (int i = 0; i < 25; i++) {
            new SearchPresenter(again).addToHistory("keyword " + i);
        }
        assertEquals(20, Prefs.getStringList("SEARCH_HISTORY").size());
        SearchActivity third = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();
        // The new screen shows all twenty as rows.
        assertEquals(20, items(third, list).size());
        // The clear action first asks for confirmation in dialog 100001. Confirming empties both
        // the saved list and the shown rows.
        withText(third.findViewById(list), "清空").performClick();
        assertEquals("确定清空搜索历史吗？", dialog(100001));
        confirm(100001);
        assertTrue(Prefs.getStringList("SEARCH_HISTORY").isEmpty());
        assertTrue(items(third, list).isEmpty());
    }

    static ScriptDetailActivity openDetail(int id) throws Exception {
        Intent intent = new Intent().putExtra("script_id", id);
        ScriptDetailActivity activity = Robolectric.buildActivity(ScriptDetailActivity.class, intent).setup().get();
        // The page counts as loaded once the loading layout is gone or no longer visible.
        waitFor(() -> activity.findViewById(R.id.layout_loading) == null
                || activity.findViewById(R.id.layout_loading).getVisibility() != View.VISIBLE);
        return activity;
    }

    /** The text of view id, or null while the page is not shown. */
    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // Returns null while the view is not in the layout.
        return view == null ? null : view.getText().toString();
    }

    static Intent started(Activity activity) {
        // Idles so a posted start is recorded. The returned intent is removed from the queue, and
        // null means nothing was started.
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void detail_showsTheScript_buyContactComplainRate_thenInstallsTheGame() throws Exception {
        // Starting logged out makes buying ask for a login first.
        UserSession.logout();
        ScriptDetailActivity detail = openDetail(101);
        assertEquals("Daily quests", text(detail, R.id.text_script_title));
        assertEquals("游戏：Puzzle Land", text(detail, R.id.text_game_name));
        assertEquals("作者：Ann", text(detail, R.id.text_author));
        assertEquals("版本：1.2.0", text(detail, R.id.text_script_version));
        assertEquals("未购买", text(detail, R.id.text_script_state));
        // Script 101 is reported as fitting the current resolution.
        assertEquals("当前分辨率适用", text(detail, R.id.text_screen_ratio_usability));
        assertEquals(View.GONE, detail.findViewById(R.id.button_rate).getVisibility());
        // This test installs no packages, so Puzzle Land is missing, and the install button and
        // hint appear.
        waitFor(() -> detail.findViewById(R.id.button_install_game).getVisibility() == View.VISIBLE);
        assertEquals("未安装Puzzle Land，请先安装游戏", text(detail, R.id.text_hint_install_game));

        detail.findViewById(R.id.button_buy).performClick();
        // Buying while logged out asks for login in dialog 100001; confirming opens the login
        // screen.
        assertEquals("需要登录后才能购买脚本", dialog(100001));
        confirm(100001);
        assertEquals("com.lanbefen.login2.LoginCompatActivity", started(detail).getComponent().getClassName());

        login("dave");
        detail.findViewById(R.id.button_buy).performClick();
        // Once logged in, buying opens the server's buy page for the script.
        assertEquals(server.address() + "/buy/101", started(detail).getStringExtra("webview_url"));
        detail.findViewById(R.id.button_contact).performClick();
        assertEquals(server.address() + "/author/ann?pid=101&uin=0", started(detail).getStringExtra("webview_url"));
        detail.findViewById(R.id.button_complain).performClick();
        idle();
        // A complaint is refused with a toast while the script is not bought.
        assertEquals("你还未购买该脚本", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.button_rate).performClick();
        // Rating shows dialog 100001 for a script that is not yet released.
        assertTrue(dialog(100001).startsWith("脚本尚未正式上架"));

        // Giving the script a quota on the server and posting ListChangedEvent makes the detail
        // screen reload it as free to use.
        server.setScript(101, "quota", "1");
        EventBus.getDefault().post(new ListChangedEvent());
        waitFor(() -> "可免费使用".equals(text(detail, R.id.text_script_state)));
        // A free script hides the buy button and lets the complaint open, passing the script as
        // serialized proto bytes.
        assertEquals(View.GONE, detail.findViewById(R.id.button_buy).getVisibility());
        detail.findViewById(R.id.button_complain).performClick();
        Intent complain = started(detail);
        assertEquals(ScriptComplainActivity.class.getName(), complain.getComponent().getClassName());
        assertEquals(101, ScriptProto.ScriptInfo.parseFrom(complain.getByteArrayExtra("INTENT_KEY_SCRIPT_INFO")).getId());

        waitFor(() -> detail.findViewById(R.id.button_install_game).getVisibility() == View.VISIBLE);
        // The install button downloads the game's APK into StoragePaths.downloadDir, then starts
        // the package installer on it.
        detail.findViewById(R.id.button_install_game).performClick();
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(com.lanbefen.config.StoragePaths.downloadDir, "com.example.puzzle.apk");
        // The downloaded file holds exactly what the server serves for the package, here the bytes
        // of "Puzzle Land".
        assertEquals("Puzzle Land", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    static ScriptEntry entry(ScriptProto.ScriptInfo.Builder info) {
        // Every entry gets id 999 and name "Rules", so only the fields set by the caller differ
        // between cases.
        return new ScriptEntry(info.setId(999).setName("Rules").build());
    }

    @Test
    public void purchaseState_quotaFree_chargeType2Renews_limitIsTrial_elseNotBought_hotCannotBeBought() throws Exception {
        // showScript redraws the same screen for each entry, in the order the rules are checked.
        ScriptDetailActivity detail = openDetail(999);
        // A quota wins over everything else: the script is free, and buying is hidden even with
        // charge type 2.
        detail.showScript(entry(ScriptProto.ScriptInfo.newBuilder().setQuota(1).setChargeType(2).setLimitHours(1)));
        assertEquals("可免费使用", text(detail, R.id.text_script_state));
        assertEquals(View.GONE, detail.findViewById(R.id.button_buy).getVisibility());
        // Charge type 2 means bought. The 90 trial minutes show as 1 hour 30 minutes left, and the
        // buy button turns into renew.
        detail.showScript(entry(ScriptProto.ScriptInfo.newBuilder().setChargeType(2).setTrialMinutes(90).setLimitHours(1)));
        assertEquals("已购买，剩余1小时30分钟", text(detail, R.id.text_script_state));
        assertEquals("续费", text(detail, R.id.button_buy));
        // limitHours alone offers a two-hour trial; with trialType 1 the trial is running, with
        // two hours left.
        detail.showScript(entry(ScriptProto.ScriptInfo.newBuilder().setLimitHours(2)));
        assertEquals("可试用2小时", text(detail, R.id.text_script_state));
        detail.showScript(entry(ScriptProto.ScriptInfo.newBuilder().setLimitHours(2).setTrialType(1)));
        assertEquals("试用中，剩余2小时", text(detail, R.id.text_script_state));
        // No fields set means not bought, and the buy button is visible.
        detail.showScript(entry(ScriptProto.ScriptInfo.newBuilder()));
        assertEquals("未购买", text(detail, R.id.text_script_state));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.button_buy).getVisibility());
        // A hot script cannot be bought, so buy is hidden and rating is shown.
        detail.showScript(entry(ScriptProto.ScriptInfo.newBuilder().setHotType(1)));
        assertEquals("内测脚本暂不能购买", text(detail, R.id.text_script_state));
        assertEquals(View.GONE, detail.findViewById(R.id.button_buy).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.button_rate).getVisibility());
    }

    static AppProduct.ScreenRatio ratio(int width, int height) {
        return AppProduct.ScreenRatio.newBuilder().setWidth(width).setHeight(height).build();
    }

    @Test
    public void screenRatio_noneListedFitsAll_elseTheScreenEitherWayRound() throws Exception {
        android.content.Context context = AppContext.getContext();
        // Widths and heights are read from the display, so the checks hold at any configured size.
        int w = context.getResources().getDisplayMetrics().widthPixels, h = context.getResources().getDisplayMetrics().heightPixels;
        // An empty list fits every screen.
        assertTrue(ScreenRatioHelper.matchesScreenRatio(context, Collections.emptyList()));
        // Any one matching entry is enough.
        assertTrue(ScreenRatioHelper.matchesScreenRatio(context, Arrays.asList(ratio(1, 1), ratio(w, h))));
        // The screen also matches with its sides swapped.
        assertTrue(ScreenRatioHelper.matchesScreenRatio(context, Arrays.asList(ratio(h, w))));
        // A ratio one pixel taller than square never matches, and neither does a null list.
        assertFalse(ScreenRatioHelper.matchesScreenRatio(context, Arrays.asList(ratio(w, w + 1))));
        assertFalse(ScreenRatioHelper.matchesScreenRatio(context, null));

        ScriptDetailActivity detail = openDetail(999);
        // Its tag is shown as width*height. A 480-pixel-wide screen, for example, would show
        // "480*481".
        detail.showScript(entry(ScriptProto.ScriptInfo.newBuilder().addScreenRatio(ratio(w, w + 1))));
        assertEquals("当前分辨率不适用", text(detail, R.id.text_screen_ratio_usability));
        assertEquals(View.GONE, detail.findViewById(R.id.text_is_fit_device).getVisibility());
        ViewGroup tags = detail.findViewById(R.id.layout_screen_ratio_list);
        assertEquals(w + "*" + (w + 1), ((TextView) tags.getChildAt(0)).getText().toString());
    }

    /**
     * Filled by onScriptEvent only while the test is registered on the EventBus.
     */
    final List<ScriptEvent> events = new ArrayList<>();

    @Subscribe
    public void onScriptEvent(ScriptEvent event) {
        events.add(event);
    }

    @Test
    public void scripts_addWithVipRuleForHot_runThroughTheScriptClientOrMismatch_deleteWithItsFile() throws Exception {
        // Adding scripts needs a logged-in user.
        login("erin");
        ScriptDetailActivity detail = openDetail(103);
        TextView add = detail.findViewById(R.id.button_script_action);
        add.performClick();
        // The action button's text changes once 103 is added; float 2009 is also requested.
        waitFor(() -> "已添加".equals(text(detail, R.id.button_script_action)));
        assertTrue(ScriptManager.getInstance().isAdded(103));
        assertTrue(floats.containsKey(2009));

        // Marking 102 hot makes adding it require VIP, so the first try shows dialog 100001 and
        // adds nothing.
        server.setScript(102, "hot", "1");
        ScriptDetailActivity hot = openDetail(102);
        hot.findViewById(R.id.button_script_action).performClick();
        waitFor(() -> floats.containsKey(100001));
        assertTrue(dialog(100001).startsWith("脚本尚未正式上架"));
        assertFalse(ScriptManager.getInstance().isAdded(102));
        // Gives erin VIP until an hour from now, in epoch seconds. The refresh must report VIP
        // before the second try adds 102.
        server.setPlayer("erin", 0, System.currentTimeMillis() / 1000 + 3600);
        CoolPlayerUserManager.getInstance().refreshPlayer();
        waitFor(() -> CoolPlayerUserManager.getInstance().getPlayer().isVip());
        hot.findViewById(R.id.button_script_action).performClick();
        waitFor(() -> ScriptManager.getInstance().isAdded(102));

        // Creating both services sets up the binder server that provides the script client used
        // below.
        Robolectric.buildService(ScriptService.class).create();
        Robolectric.buildService(FloatViewService.class).create();
        IScriptClient client = IScriptClient.Stub.asInterface(
                BinderContentProvider.getBinderServer().getService(BinderServerImpl.KEY_SCRIPT_CLIENT));
        TextView run = new TextView(detail);
        // With the pin flag set, running 101 shows a game-mismatch dialog and starts nothing.
        server.setScript(101, "pin", "1");
        floats.clear();
        ScriptButtons.getInstance().showRunButton(new ScriptEntry(fetchScript(101)), run, 3);
        run.performClick();
        waitFor(() -> floats.containsKey(100001));
        assertTrue(dialog(100001).startsWith("游戏不匹配"));
        assertFalse(client.isScriptRunning());
        // Clearing IS_FIRST_RUN_SCRIPT skips the first-run step, so the click runs 103 directly.
        Prefs.putBoolean("IS_FIRST_RUN_SCRIPT", false);
        ScriptButtons.getInstance().showRunButton(ScriptManager.getInstance().find(103), run, 3);
        run.performClick();
        waitFor(client::isScriptRunning);

        // The fetch must succeed with error code 0, and it leaves the script's file on disk.
        assertEquals(0, ScriptFetcher.fetchScript(103, new Reply()).errorCode);
        File file = new File(ScriptLoader.getScriptFile(103));
        assertTrue(file.exists());
        // The test registers on the EventBus only around the delete, so events counts only what
        // deleting posts.
        EventBus.getDefault().register(this);
        ScriptButtons.getInstance().deleteScript(detail, ScriptManager.getInstance().find(103), null);
        assertEquals("确定删除该脚本吗？", dialog(100001));
        // Confirming the delete removes the script from ScriptManager, deletes its file, and posts
        // exactly one ScriptEvent.
        confirm(100001);
        EventBus.getDefault().unregister(this);
        assertFalse(ScriptManager.getInstance().isAdded(103));
        assertFalse(file.exists());
        assertEquals(1, events.size());
    }
}
