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

import com.lanbefen.config.ServerUrls;
import com.lanbefen.item.RecommendScriptItem;
import com.lanbefen.item.ScriptSearchHistoryItem;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.proto.ApiResponse;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.refresh.BaseAdapter;
import com.lanbefen.script2.ScriptFetcher;
import com.lanbefen.server.AppServer;
import com.lanbefen.user.RegisterApi;
import com.lanbefen.user.UserSession;
import com.lanbefen.util.AppContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The script screens opened as the app opens them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScriptScreensTest {
    static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer(0, AppServer.DATA_FILE);
        System.setProperty(ServerUrls.SERVER_PROPERTY, server.address());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Records a request's outcome. */
    static class Reply implements RequestCallback {
        ProtoResult success, error;

        public void onProgress(int progress, int total) {
        }

        public void onSuccess(ProtoResult result) {
            success = result;
        }

        public void onError(ProtoResult result) {
            error = result;
        }

        Reply await() throws Exception {
            waitFor(() -> success != null || error != null);
            return this;
        }
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** Runs the main looper's due tasks and the next frames (layout passes). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void login(String name) throws Exception {
        UserSession.reload(AppContext.getContext());
        Reply register = new Reply();
        RegisterApi.register(name, "secret1", "", "", register);
        UserSession.saveUser(((ApiResponse.RegisterResponse) register.await().success.data).getUserInfo(), name);
    }

    static ScriptProto.ScriptInfo fetchScript(int id) throws Exception {
        Reply reply = new Reply();
        ScriptFetcher.fetchScriptInfo(id, reply);
        return ((ScriptProto.ScriptInfoResponse) reply.await().success.data).getScriptInfoList().getScripts(0);
    }

    /** The first view under root showing text. */
    static View withText(View root, String text) {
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
        return null;
    }

    @Test
    public void complain_sixReasons_contactChecked_thenSentAndClosed() throws Exception {
        Intent intent = new Intent().putExtra("INTENT_KEY_SCRIPT_INFO", fetchScript(103).toByteArray());
        ScriptComplainActivity activity = Robolectric.buildActivity(ScriptComplainActivity.class, intent).setup().get();
        ViewGroup reasons = activity.findViewById(com.lanbefen.R.id.flow_layout_complain_type);
        assertEquals(6, reasons.getChildCount());
        assertTrue(((CheckBox) reasons.getChildAt(0)).isChecked());
        reasons.getChildAt(2).performClick();
        assertFalse(((CheckBox) reasons.getChildAt(0)).isChecked());
        assertEquals("举报脚本：Farm harvest", ((TextView) activity.findViewById(com.lanbefen.R.id.text_complain_title)).getText().toString());

        ((EditText) activity.findViewById(com.lanbefen.R.id.text_content)).setText("It stopped working");
        ((EditText) activity.findViewById(com.lanbefen.R.id.text_contact)).setText("not a contact");
        View submit = withText(activity.getWindow().getDecorView(), "提交");
        submit.performClick();
        idle();
        assertEquals("联系方式格式不正确", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(com.lanbefen.R.id.text_contact)).setText("a@example.com");
        submit.performClick();
        waitFor(activity::isFinishing);
        assertEquals("感谢您的反馈，我们将尽快处理", ShadowToast.getTextOfLatestToast());
        ScriptProto.ScriptFeedback complaint = server.complaints.get(server.complaints.size() - 1);
        assertEquals(103, complaint.getResId());
        assertEquals("长时间不维护", complaint.getScriptName());
        assertEquals("It stopped working", complaint.getFeedback().getContent());
        assertEquals("a@example.com", complaint.getFeedback().getEmail());
    }

    static List items(Activity activity, int recyclerId) {
        return ((BaseAdapter) ((RecyclerView) activity.findViewById(recyclerId)).getAdapter()).getItems();
    }

    static List<String> names(List items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(((RecommendScriptItem) item).getScript().getInfo().getName());
        }
        return names;
    }

    @Test
    public void search_byKeyword_recommendedWhenNothingMatches_historyRowSearchesAgain() throws Exception {
        Prefs.remove("SEARCH_HISTORY");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = activity.findViewById(com.lanbefen.R.id.et_search);
        View search = activity.findViewById(com.lanbefen.R.id.tv_search);
        int list = com.lanbefen.R.id.rv_search;

        input.setText("farm");
        search.performClick();
        waitFor(() -> !items(activity, list).isEmpty());
        assertEquals("[Farm harvest]", names(items(activity, list)).toString());

        input.setText("nothing like it");
        search.performClick();
        waitFor(() -> items(activity, list).size() == 2);
        assertEquals("[Daily quests, Farm harvest]", names(items(activity, list)).toString());
        assertTrue(withText(activity.findViewById(list), "热门推荐") != null);
        assertEquals("[nothing like it, farm]", Prefs.getStringList("SEARCH_HISTORY").toString());

        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();
        List history = items(again, list);
        assertEquals("farm", ((ScriptSearchHistoryItem) history.get(1)).getKeyword());
        ((View) withText(again.findViewById(list), "farm").getParent()).performClick();
        waitFor(() -> !items(again, list).isEmpty() && items(again, list).get(0) instanceof RecommendScriptItem);
        assertEquals("[Farm harvest]", names(items(again, list)).toString());
        assertEquals("farm", ((EditText) again.findViewById(com.lanbefen.R.id.et_search)).getText().toString());
    }
}
