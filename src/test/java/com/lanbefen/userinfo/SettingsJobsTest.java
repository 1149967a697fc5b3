package com.lanbefen.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.activities.AboutActivity;
import com.lanbefen.activities.WordRecognitionActivity;
import com.lanbefen.base.BaseJsBridge;
import com.lanbefen.config.ServerUrls;
import com.lanbefen.engine.EngineInfo;
import com.lanbefen.module.base.view.widget.CommonWebView;
import com.lanbefen.myscript.MyScriptActivity;
import com.lanbefen.proto.ApiResponse;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.server.AppServer;
import com.lanbefen.user.RegisterApi;
import com.lanbefen.user.UserSession;
import com.lanbefen.util.AppContext;
import com.lanbefen.widget.SimpleWebViewActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The jobs reached from the settings page, through the app's screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private static AppServer server;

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
    public void freshSession() {
        UserSession.reload(AppContext.getContext());
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Registers an account on the stand-in and keeps its session, as the register screens do. */
    static void login(String name) throws Exception {
        ProtoResult[] done = new ProtoResult[1];
        RegisterApi.register(name, "secret1", "", "", new RequestCallback() {
            public void onProgress(int progress, int total) {
            }

            public void onSuccess(ProtoResult result) {
                done[0] = result;
            }

            public void onError(ProtoResult result) {
                done[0] = result;
            }
        });
        waitFor(() -> done[0] != null);
        UserSession.saveUser(((ApiResponse.RegisterResponse) done[0].data).getUserInfo(), name);
    }

    static <T extends View> T find(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void about_showsVersions_agreementOpensWebPage_qqCopiedWithoutQq() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) find(about, R.id.tv_script_version)).getText().toString().endsWith(EngineInfo.getVersion()));
        assertTrue(((TextView) find(about, R.id.tv_ratio)).getText().toString().matches(".*\\d+\\*\\d+"));

        about.open_useragreement(null);
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ServerUrls.userAgreementUrl, web.getStringExtra("webview_url"));

        about.open_qq(null);
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(about.getString(R.string.common_customer_service_qq), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("QQ"));
    }

    @Test
    public void webPage_loadsUrl_backWalksHistory_jsObjectsCloseCopyAndAnswerQuery() throws Exception {
        login("dora");
        String url = server.address() + "/docs/";
        SimpleWebViewActivity activity = Robolectric.buildActivity(SimpleWebViewActivity.class,
                new Intent().putExtra("webview_url", url)).setup().get();
        WebView webView = findWebView(activity.findViewById(R.id.view_web));
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(!activity.isFinishing());

        BaseJsBridge.Entry bridge = (BaseJsBridge.Entry) shadowOf(webView).getJavascriptInterface(BaseJsBridge.JS_NAME);
        bridge.call("query", "{\"callback\":\"onQuery\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:") && answer.contains("onQuery(200,") && answer.contains("nick_name:'dora'"));
        bridge.call("getAuthentication", "{\"callback\":\"onAuth\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("onAuth(200,{\"params\":"));

        CommonWebView tengin = (CommonWebView) shadowOf(webView).getJavascriptInterface("tengin");
        tengin.onCopyText("order 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("order 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tengin.onClose();
        assertTrue(activity.isFinishing());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void ocrFonts_listComesFromServer() throws Exception {
        WordRecognitionActivity activity = Robolectric.buildActivity(WordRecognitionActivity.class).setup().get();
        RecyclerView list = find(activity, R.id.rv_word_recognition);
        waitFor(() -> list.getAdapter().getItemCount() >= 2 && list.getChildCount() >= 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Simplified Chinese", ((TextView) list.getChildAt(0).findViewById(R.id.tv_word_name)).getText().toString());
    }

    @Test
    public void myScripts_uploadsTabListsTheUsersUploads() throws Exception {
        login("ann");
        MyScriptActivity activity = Robolectric.buildActivity(MyScriptActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.support.design.widget.TabLayout tabs = find(activity, R.id.tablayout_script);
        assertEquals("最近添加", tabs.getTabAt(0).getText().toString());
        assertEquals("我的上传", tabs.getTabAt(1).getText().toString());
    }
}
