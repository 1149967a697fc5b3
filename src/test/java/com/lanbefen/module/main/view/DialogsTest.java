/*
 * Builds each dialog directly from its constructor and config, pushes it onto DialogManager2
 * through show, then clicks buttons or sends keys and checks both the current view and the
 * listener calls recorded in heard. show swaps FloatWindowManager's view factory only for the one
 * push, so follow-up views, such as the ones the negative buttons open, come from the real
 * factory. Shared singletons (session, cache, binder client, prefs) are set inside a test and
 * reset or cleared there too.
 */
package com.lanbefen.module.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import com.cooaay.data.CacheManager;
import com.cooaay.level.UpgradeParams;
import com.lanbefen.R;
import com.lanbefen.dialog.Dialog;
import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.floatwindow.FloatView;
import com.lanbefen.login2.LoginCompatActivity;
import com.lanbefen.module.float_view.view.CommonDialogView;
import com.lanbefen.module.float_view.view.SmallPointView;
import com.lanbefen.floatwindow.ViewFactory;
import com.lanbefen.module.script.view.FloatPermissionHintDialog;
import com.lanbefen.module.script.view.VolumeKeyControlHintDialog;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.proto.ApiResponse;
import com.lanbefen.user.UserSession;
import com.lanbefen.util.AppContext;
import com.lanbefen.window.FloatWindowManager;
import com.veltevio.ipc.BinderContentProvider;
import com.veltevio.ipc.BinderServerImpl;
import com.veltevio.script.IScriptClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The dialogs of the other version, each made by its constructor and shown on the app's float window stack. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit makes a new instance for each test, so this starts empty every time; listeners append
     * in call order, which lets tests assert on that order.
     */
    private final List<String> heard = new ArrayList<>();

    /** Shows dialog on top of the float window stack, as the view factory's answer for an id. */
    static <T extends FloatView> T show(T dialog) {
        // The old factory is kept so it can be put back; the lambda ignores the id and data, so
        // the 1 passed to show can be any value.
        ViewFactory factory = FloatWindowManager.getInstance().getViewFactory();
        FloatWindowManager.getInstance().setViewFactory((id, data) -> dialog);
        DialogManager2.getInstance().show(1, new Dialog.DialogParams());
        // The factory must be restored before any click, or views opened by buttons would come
        // back as this dialog again.
        FloatWindowManager.getInstance().setViewFactory(factory);
        // This confirms the manager is showing this exact instance.
        assertEquals(dialog, DialogManager2.getInstance().getCurrentView());
        return dialog;
    }

    static String text(FloatView view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void guideForAssistant_goClosesAndTells_laterAsksFirst_orOpensTheSmallPointForAKnownApp() throws Exception {
        // A saved user makes the session logged in, so Go only closes the dialog.
        UserSession.saveUser(ApiResponse.UserInfo.newBuilder().setUin(1).setToken("t").build(), "ann");
        Dialog.DialogConfig config = new Dialog.DialogConfig();
        config.contentText = "Check the assistant?";
        config.positiveText = "Go";
        config.dismissListener = () -> heard.add("closed");
        GuideForAssistantDialog dialog = show(new GuideForAssistantDialog(AppContext.getContext(), config));
        assertEquals("Check the assistant?", text(dialog, R.id.text_content));
        dialog.findViewById(R.id.common_dialog_btn_pos).performClick();
        assertNull(DialogManager2.getInstance().getCurrentView());
        // One click gives exactly one dismiss callback.
        assertEquals(1, heard.size());
        UserSession.clearSession();
        // With no session, Go starts the login screen instead; this is read from the application
        // shadow because the dialog lives outside any activity.
        show(new GuideForAssistantDialog(AppContext.getContext(), config)).findViewById(R.id.common_dialog_btn_pos).performClick();
        assertEquals(LoginCompatActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Without the cache entry and script client, the negative button opens a common dialog.
        show(new GuideForAssistantDialog(AppContext.getContext(), config)).findViewById(R.id.common_dialog_btn_neg).performClick();
        assertTrue(DialogManager2.getInstance().getCurrentView() instanceof CommonDialogView);
        // Clears the stack so the next show starts from an empty top.
        DialogManager2.getInstance().dismissCurrent();

        CacheManager.getInstance().getCache().put("", true);
        // This stub reports no running script, and its other methods do nothing.
        BinderContentProvider.getBinderServer().bind(BinderServerImpl.KEY_SCRIPT_CLIENT, new IScriptClient.Stub() {
            public boolean isScriptRunning() { return false; }
            public void startScript(int scriptId) { }
            public void onVolumeChange(boolean isDown) { }
            public void stopProcess() { }
            public void stopScript() { }
            public void stopAll() { }
        });
        show(new GuideForAssistantDialog(AppContext.getContext(), config)).findViewById(R.id.common_dialog_btn_neg).performClick();
        // The cache is cleared right after the click and the client is unbound at the end, so
        // neither leaks into other tests.
        CacheManager.getInstance().getCache().clear();
        assertTrue(DialogManager2.getInstance().getCurrentView() instanceof SmallPointView);
        DialogManager2.getInstance().dismissCurrent();
        BinderContentProvider.getBinderServer().unbind(BinderServerImpl.KEY_SCRIPT_CLIENT);
    }

    @Test
    public void levelUpgrade_showsLevelAndReward_iKnowClosesAndTellsOnce_outsideCloseTellsToo() {
        UpgradeParams params = new UpgradeParams();
        params.info = new UpgradeParams.Info(3, "Knight", 50, 1, 3);
        params.listener = () -> heard.add("closed");
        LevelUpgradeDialog dialog = show(new LevelUpgradeDialog(AppContext.getContext(), params));
        // The content joins the level 3, the name "Knight" and the 50 from Info.
        assertEquals("3Knight50", text(dialog, R.id.text_content));
        dialog.findViewById(R.id.button_i_know).performClick();
        assertNull(DialogManager2.getInstance().getCurrentView());
        assertEquals(1, heard.size());

        show(new LevelUpgradeDialog(AppContext.getContext(), params));
        // Dismissing through the manager also calls the listener, which brings the count to 2.
        DialogManager2.getInstance().dismissCurrent();
        assertEquals(2, heard.size());
    }

    @Test
    public void virtualEnvironmentHint_doNotPromptAgainIsStoredAndCloses() {
        // Setting the flag to true first means the false read below can only come from the click;
        // the default of true would also catch a missing key.
        Prefs.putBoolean("", true);
        Dialog.DialogConfig config = new Dialog.DialogConfig();
        config.dismissListener = () -> heard.add("closed");
        VirtualEnvironmentHintDialog dialog = show(new VirtualEnvironmentHintDialog(AppContext.getContext(), config));
        dialog.findViewById(R.id.common_dialog_btn_neg).performClick();
        assertFalse(Prefs.getBoolean("", true));
        assertNull(DialogManager2.getInstance().getCurrentView());
        assertEquals(1, heard.size());
    }

    @Test
    public void floatPermissionHint_showsItsTexts_goRunsConfirm_backKeyCloses() {
        Dialog.DialogConfig config = new Dialog.DialogConfig();
        config.title = "Float permission";
        config.message = "Allow floating windows";
        config.confirmText = "Go";
        config.confirmListener = v -> heard.add("go");
        config.dismissListener = () -> heard.add("closed");
        FloatPermissionHintDialog dialog = show(new FloatPermissionHintDialog(AppContext.getContext(), config));
        assertEquals("Allow floating windows", text(dialog, R.id.common_dialog_content));
        dialog.findViewById(R.id.common_dialog_btn_pos).performClick();
        // "closed" comes before "go", so the dismiss listener runs before the confirm listener.
        assertEquals("[closed, go]", heard.toString());
        assertNull(DialogManager2.getInstance().getCurrentView());

        dialog = show(new FloatPermissionHintDialog(AppContext.getContext(), config));
        // A back key-up closes the dialog and runs only the dismiss listener, not the confirm
        // listener.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(DialogManager2.getInstance().getCurrentView());
        assertEquals("[closed, go, closed]", heard.toString());
    }

    @Test
    public void volumeKeyHint_buttonsRunTheirListenersAndClose() {
        Dialog.DialogConfig config = new Dialog.DialogConfig();
        config.confirmListener = v -> heard.add("ok");
        config.cancelListener = v -> heard.add("never again");
        // Each button runs its own listener and closes the dialog; the list order shows which
        // button was pressed first.
        show(new VolumeKeyControlHintDialog(AppContext.getContext(), config)).findViewById(R.id.common_dialog_btn_neg).performClick();
        assertNull(DialogManager2.getInstance().getCurrentView());
        show(new VolumeKeyControlHintDialog(AppContext.getContext(), config)).findViewById(R.id.common_dialog_btn_pos).performClick();
        assertEquals("[never again, ok]", heard.toString());
        assertNull(DialogManager2.getInstance().getCurrentView());
    }
}
