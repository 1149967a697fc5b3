/*
 * Exercises the jobs reached from the settings page through the app's activities and dialogs
 * against the test server: switches and rows, update download and install, the about page,
 * feedback, OCR font downloads, the user's scripts, and the web page with its JavaScript objects.
 * Each test starts logged out, and tests that need a user log in through the inherited login
 * helper. Asynchronous work is awaited by polling with waitFor, and work posted to the main thread
 * is run by idling the main Looper. Dialogs are found through DialogManager2 by their float view
 * tag and confirmed with tapDialog.
 */
package com.lanbefen.userinfo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.activities.AboutActivity;
import com.lanbefen.activities.FeedbackActivity;
import com.lanbefen.activities.WordRecognitionActivity;
import com.lanbefen.base.BaseJsBridge;
import com.lanbefen.config.AppInitializer;
import com.lanbefen.config.ServerUrls;
import com.lanbefen.config.StoragePaths;
import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.engine.EngineInfo;
import com.lanbefen.event2.ListChangedEvent;
import com.lanbefen.module.base.view.widget.CommonWebView;
import com.lanbefen.myscript.MyScriptActivity;
import com.lanbefen.orclib.OrcLibrary;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.script2.ScriptFetcher;
import com.lanbefen.TestServer;
import com.lanbefen.server.AppServer;
import com.lanbefen.user.LoginStateListener;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.user.UserSession;
import com.lanbefen.util.AppContext;
import com.lanbefen.util.FileMd5;
import com.lanbefen.widget.SimpleWebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/** The jobs reached from the settings page, through the app's screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends TestServer {

    @Before
    public void loggedOut() {
        UserSession.clearSession();
    }

    /**
     * One callback for both outcomes: success and error both land in data, so await returns
     * whichever comes first and callers must read errorCode themselves.
     */
    static class Reply implements RequestCallback {
        ProtoResult data;

        public void onProgress(int progress, int total) {
        }

        public void onSuccess(ProtoResult result) {
            data = result;
        }

        public void onError(ProtoResult result) {
            data = result;
        }

        /**
         * Polls until either callback has run; a later callback would replace the stored result.
         */
        ProtoResult await() throws Exception {
            waitFor(() -> data != null);
            return data;
        }
    }

    /**
     * Generic so the caller's expected view type is inferred without a cast; a wrong type fails
     * with ClassCastException at the call site.
     */
    static <T extends View> T find(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Waits for float view id to be on top, then taps its button. */
    static void tapDialog(int id, int buttonId) throws Exception {
        waitFor(() -> DialogManager2.getInstance().getCurrentView() != null
                && DialogManager2.getInstance().getCurrentView().getFloatViewTag() == id);
        DialogManager2.getInstance().getCurrentView().findViewById(buttonId).performClick();
        // Runs work the click posted to the main thread before returning, so the next dialog or
        // list update can appear.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settings_switchesStored_rowsOpenTheirScreens_passwordRowFollowsLogin_serverSwitch() throws Exception {
        // strictMode is on only while the page is built and is switched off right after, so the
        // rest of this test and later tests run without it.
        AppInitializer.strictMode = true;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppInitializer.strictMode = false;
        find(settings, R.id.iv_one_key_stop_script).performClick();
        find(settings, R.id.iv_dimiss_float_view).performClick();
        // Each getBoolean default is the opposite of the expected value, so a key the click never
        // wrote fails the assertion.
        assertFalse(Prefs.getBoolean("IS_STOP_SPIRIT_BY_VOLUME_KEY_OPEN", true));
        assertTrue(Prefs.getBoolean("IS_HIDE_VIEW_WHEN_RUNNING_AND_SHOW_BY_VOLUME_KEY_SWITCH_OPEN", false));

        int[] rows = {R.id.tv_script_word_cognitive_plugin, R.id.tv_feedback, R.id.tv_about};
        Class<?>[] screens = {WordRecognitionActivity.class, FeedbackActivity.class, AboutActivity.class};
        // Row i must open screen i; each pass takes one started activity off Robolectric's queue,
        // so every click is checked against its own intent.
        for (int i = 0; i < rows.length; i++) {
            find(settings, rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(View.GONE, find(settings, R.id.tv_modify_password).getVisibility());
        login("erin");
        // The test sends listener event 1 itself and idles the main looper before the password row
        // is expected to show.
        UserEventCenter.getInstance().notifyListeners(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, find(settings, R.id.tv_modify_password).getVisibility());

        TextView serverSwitch = find(settings, R.id.tv_switch);
        assertEquals(View.VISIBLE, serverSwitch.getVisibility());
        // The click stores TEST_SERVER_CONFIG and starts an ACTION_MAIN intent.
        serverSwitch.performClick();
        assertTrue(Prefs.getBoolean("TEST_SERVER_CONFIG", false));
        assertEquals(Intent.ACTION_MAIN, shadowOf(settings).getNextStartedActivity().getAction());
        AppInitializer.debugMode = false;
        // With the stored flag set, initialize turns debugMode on from a false start; it is reset
        // afterwards so other tests begin with it off.
        AppInitializer.initialize();
        assertTrue(AppInitializer.debugMode);
        AppInitializer.debugMode = false;
    }

    @Test
    public void update_newestToast_thenOfferedApkIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The default server offers no newer version, so the check ends in the newest-version
        // toast and the red dot stays hidden.
        find(settings, R.id.tv_check_update).performClick();
        waitFor(() -> settings.getString(R.string.is_newest_version).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, find(settings, R.id.common_item_red_dot).getVisibility());

        // A stand-in whose data offers version 9.0 with its APK beside the data file.
        File dir = Files.createTempDirectory("update").toFile();
        byte[] apk = "apk stand-in".getBytes(UTF_8);
        Files.write(new File(dir, "app.apk").toPath(), apk);
        Properties data = new Properties();
        // The default data file is copied and only the update keys are overridden; the checksum is
        // the MD5 of the APK written above, so the downloaded file can match it.
        data.load(new InputStreamReader(new FileInputStream(AppServer.DATA_FILE), UTF_8));
        data.setProperty("update.control", "101");
        data.setProperty("update.version", "9.0");
        data.setProperty("update.install_url", "/app.apk");
        data.setProperty("update.checksum", FileMd5.compute(new File(dir, "app.apk")));
        File dataFile = new File(dir, "data.properties");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(dataFile), UTF_8)) {
            data.store(out, null);
        }
        AppServer updating = new AppServer(0, dataFile.getPath());
        // The property and initUrls point the app's URLs at the updating server; the finally block
        // stops it and restores the property even if a step throws.
        System.setProperty(ServerUrls.SERVER_PROPERTY, updating.address());
        ServerUrls.initUrls();
        try {
            find(settings, R.id.tv_check_update).performClick();
            // The dialog tagged 100001 is confirmed twice in a row; tapDialog waits for each one
            // to be on top before tapping.
            tapDialog(100001, R.id.common_dialog_btn_pos);
            tapDialog(100001, R.id.common_dialog_btn_pos);
        } finally {
            updating.stop();
            System.setProperty(ServerUrls.SERVER_PROPERTY, server.address());
        }
        // The download lands in the download folder, named after its checksum with an .apk suffix.
        File saved = new File(StoragePaths.downloadDir + data.getProperty("update.checksum") + ".apk");
        assertTrue(saved.isFile());
        // The installer intent is recorded on the application, not on the activity, and carries
        // the APK MIME type.
        Intent install = shadowOf(settings.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A newly built settings page shows the red dot now that an update has been offered.
        assertEquals(View.VISIBLE, find(Robolectric.buildActivity(SettingsActivity.class).setup().get(), R.id.common_item_red_dot).getVisibility());
    }

    @Test
    public void about_showsVersions_agreementOpensWebPage_qqCopiedWithoutQq() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本：1.0", ((TextView) find(about, R.id.version)).getText().toString());
        assertTrue(((TextView) find(about, R.id.tv_script_version)).getText().toString().endsWith(EngineInfo.getVersion()));
        // The ratio label must end in two numbers joined by an asterisk, such as 1080*1920.
        assertTrue(((TextView) find(about, R.id.tv_ratio)).getText().toString().matches(".*\\d+\\*\\d+"));

        // Click handlers are called directly with a null view; the agreement handler starts the
        // web activity with the agreement URL in its webview_url extra.
        about.open_useragreement(null);
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ServerUrls.userAgreementUrl, web.getStringExtra("webview_url"));

        about.open_qq(null);
        // Idling the main looper lets any posted work finish before the clipboard and toast are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(about.getString(R.string.common_customer_service_qq), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("QQ"));
    }

    @Test
    public void feedback_badContactRefused_thenSentStoredAndClosed() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((TextView) find(feedback, R.id.feedback_content)).setText("The farm script stops at night.");
        ((TextView) find(feedback, R.id.feedback_contact_way)).setText("not a contact");
        // The submit button is the first child of the title bar's right-hand layout.
        View submit = ((ViewGroup) find(feedback, R.id.title_bar_right_layout)).getChildAt(0);
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(feedback.getString(R.string.feedback_contact_illegal_tips), ShadowToast.getTextOfLatestToast());

        ((TextView) find(feedback, R.id.feedback_contact_way)).setText("12345678");
        submit.performClick();
        // The activity finishing marks the end of the send; then the server's latest feedback
        // holds the content and the contact is kept in preferences.
        waitFor(feedback::isFinishing);
        assertEquals("The farm script stops at night.", server.feedback.get(server.feedback.size() - 1).getContent());
        assertEquals("12345678", Prefs.getString("FEEDBACK_CONTACT", ""));
    }

    @Test
    public void ocrFonts_listStates_downloadCheckedAndInstalledUnderItsPreName() throws Exception {
        // Font 2 is installed in an older version: its file is kept, as its md5 matches the record.
        File eng = new File(StoragePaths.tessDataDir + "eng.traineddata");
        eng.getParentFile().mkdirs();
        Files.write(eng.toPath(), "old eng".getBytes(UTF_8));
        // upsertLib writes the record directly, before the screen loads its font list.
        OrcLibrary.upsertLib(ScriptProto.UpdateInfo.newBuilder().setId(2).setName("English").setVersion("3.01")
                .setPreName("eng").setMd5(FileMd5.compute(eng)).build());

        WordRecognitionActivity activity = Robolectric.buildActivity(WordRecognitionActivity.class).setup().get();
        RecyclerView list = find(activity, R.id.rv_word_recognition);
        // Waits for at least two list items and two laid-out rows; the half-second sleep then lets
        // further work run before the record for id 2 is checked.
        waitFor(() -> list.getAdapter().getItemCount() >= 2 && list.getChildCount() >= 2);
        Thread.sleep(500);
        assertTrue(OrcLibrary.containsId(OrcLibrary.loadLibs(), 2));
        assertTrue(list.getChildAt(1).findViewById(R.id.btn_word_operation).isEnabled());

        // Confirming the dialog on row 0 downloads the font recorded under id 1, which is
        // installed under its pre-name chi_sim.
        list.getChildAt(0).findViewById(R.id.btn_word_operation).performClick();
        tapDialog(100001, R.id.common_dialog_btn_pos);
        File installed = new File(StoragePaths.tessDataDir + "chi_sim.traineddata");
        assertEquals("tessdata stand-in: chi_sim\n", new String(Files.readAllBytes(installed.toPath()), UTF_8));
        assertTrue(OrcLibrary.containsId(OrcLibrary.loadLibs(), 1));
        // A forced measure and layout rebinds the visible rows, so the button reflects the new
        // record when it is read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertFalse(list.getChildAt(0).findViewById(R.id.btn_word_operation).isEnabled());
    }

    @Test
    public void ocrFonts_copyIntoPlaceFails_errorShownAndNothingRecorded() throws Exception {
        // A folder holding a file stands where the font goes, so the copy fails.
        new File(StoragePaths.tessDataDir + "chi_sim.traineddata/x").mkdirs();
        WordRecognitionActivity activity = Robolectric.buildActivity(WordRecognitionActivity.class).setup().get();
        RecyclerView list = find(activity, R.id.rv_word_recognition);
        waitFor(() -> list.getChildCount() >= 2);
        // The failed copy ends in the dialog tagged 100001 showing the download-failed message,
        // and no record for id 1 is written.
        list.getChildAt(0).findViewById(R.id.btn_word_operation).performClick();
        waitFor(() -> DialogManager2.getInstance().getCurrentView() != null
                && DialogManager2.getInstance().getCurrentView().getFloatViewTag() == 100001);
        TextView content = DialogManager2.getInstance().getCurrentView().findViewById(R.id.common_dialog_content);
        assertEquals("下载失败，请重新点击下载按钮尝试", content.getText().toString());
        assertFalse(OrcLibrary.containsId(OrcLibrary.loadLibs(), 1));
    }

    @Test
    public void myScripts_loginFirst_localScriptDeleted_uploadUndone() throws Exception {
        MyScriptActivity.start(AppContext.getContext());
        // While logged out, starting the scripts screen opens the login launcher instead.
        assertEquals("com.lanbefen.login2.LoginLauncherActivity",
                shadowOf(AppContext.getContext()).getNextStartedActivity().getComponent().getClassName());
        login("ann");
        Reply added = new Reply();
        // Adds script 103 for the logged-in user before the screen opens; await returns on success
        // or error alike.
        ScriptFetcher.requestAddScript(103, true, added);
        added.await();
        MyScriptActivity activity = Robolectric.buildActivity(MyScriptActivity.class).setup().get();
        ViewPager pager = find(activity, R.id.vp_script);
        // Each pager page is a ViewGroup whose first child is that page's RecyclerView; page 0
        // holds the local scripts.
        RecyclerView local = (RecyclerView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        waitFor(() -> items(local) == 1 && local.getChildCount() > 0);
        // A row's button removes it only after the confirm dialog; the wait checks the adapter's
        // item list, not the drawn rows.
        local.getChildAt(0).findViewById(R.id.button).performClick();
        tapDialog(100001, R.id.common_dialog_btn_pos);
        waitFor(() -> items(local) == 0);

        pager.setCurrentItem(1);
        // Page 1 lists uploads; removing the first one takes the count from 2 to 1.
        RecyclerView uploads = (RecyclerView) ((ViewGroup) pager.getChildAt(1)).getChildAt(0);
        waitFor(() -> items(uploads) == 2 && uploads.getChildCount() > 0);
        uploads.getChildAt(0).findViewById(R.id.button).performClick();
        tapDialog(100001, R.id.common_dialog_btn_pos);
        waitFor(() -> items(uploads) == 1);
    }

    static int items(RecyclerView list) {
        // Returns -1 while no adapter is set yet, so waits on a count keep polling instead of
        // throwing; the cast assumes the app's refresh BaseAdapter.
        return list.getAdapter() == null ? -1 : ((com.lanbefen.refresh.BaseAdapter) list.getAdapter()).getItems().size();
    }

    /**
     * Collects ListChangedEvent posts; the web test expects exactly one after a payment finishes.
     */
    public static class Events {
        final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void onEvent(ListChangedEvent event) {
            seen.add(event);
        }
    }

    @Test
    public void webPage_closedDestroysItsWebView() throws Exception {
        ActivityController<SimpleWebViewActivity> page = Robolectric.buildActivity(SimpleWebViewActivity.class,
                new Intent().putExtra("webview_url", server.address() + "/docs/")).setup();
        // webView is read from the CommonWebView by reflection, since the test needs the inner
        // WebView's shadow.
        java.lang.reflect.Field field = CommonWebView.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView webView = (WebView) field.get(page.get().findViewById(R.id.view_web));
        // Walking the lifecycle to destroy must call destroy on the inner WebView.
        page.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void webPage_loadsUrl_refreshes_backWalksHistory_jsObjectsAnswerTheirCalls() throws Exception {
        // A user is logged in so the bridge's query answer includes that user's nick name.
        login("dora");
        String url = server.address() + "/docs/";
        SimpleWebViewActivity activity = Robolectric.buildActivity(SimpleWebViewActivity.class,
                new Intent().putExtra("webview_url", url)).setup().get();
        java.lang.reflect.Field field = CommonWebView.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView webView = (WebView) field.get(activity.findViewById(R.id.view_web));
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The web view starts without a parent; after the page-load callbacks and a tap on the
        // title bar's first right-hand button it is attached to one.
        assertNull(webView.getParent());
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        ((ViewGroup) find(activity, R.id.title_bar_right_layout)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(webView.getParent() != null);

        // With history available, back goes back once in the web view and leaves the activity
        // running.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        BaseJsBridge.Entry bridge = (BaseJsBridge.Entry) shadowOf(webView).getJavascriptInterface(BaseJsBridge.JS_NAME);
        // Each call names a JavaScript callback in its JSON argument; the answer comes back as a
        // loaded javascript: URL that calls it with 200 and the data.
        bridge.call("query", "{\"callback\":\"onQuery\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:") && answer.contains("onQuery(200,") && answer.contains("nick_name:'dora'"));
        bridge.call("getAuthentication", "{\"callback\":\"onAuth\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("onAuth(200,{\"params\":"));

        // The object registered as tengin is the CommonWebView itself.
        CommonWebView tengin = (CommonWebView) shadowOf(webView).getJavascriptInterface("tengin");
        Events events = new Events();
        EventBus.getDefault().register(events);
        // MainService is created before the payment-finished call; the test then expects user
        // event 3 and one ListChangedEvent.
        Robolectric.buildService(com.lanbefen.module.main.MainService.class).create();
        List<Integer> userEvents = new ArrayList<>();
        LoginStateListener listener = userEvents::add;
        UserEventCenter.getInstance().addListener(listener);
        tengin.onPayFinish();
        // Idling two seconds runs main-thread tasks delayed by up to that long before the event
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> userEvents.contains(3));
        EventBus.getDefault().unregister(events);
        // Removing the subscriber and the listener keeps them from outliving this test.
        UserEventCenter.getInstance().removeListener(listener);
        assertEquals(1, events.seen.size());

        // jumpToLogin opens the compat login screen, onCopyText fills the clipboard and onClose
        // finishes the activity.
        tengin.jumpToLogin();
        assertEquals("com.lanbefen.login2.LoginCompatActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        tengin.onCopyText("order 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("order 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tengin.onClose();
        assertTrue(activity.isFinishing());
    }
}
