/*
 * Drives the user page through a full login cycle against the test server. An account is
 * registered, the page opens logged out, the user logs in, and the server's player data is changed
 * and refreshed. Then rows are clicked and the user logs out through a confirm dialog. Each stage
 * is checked through view visibility, label text and the activities Robolectric records as
 * started.
 */
package com.lanbefen.module.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.TestServer;
import com.lanbefen.activities.FeedbackActivity;
import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.login.LoginManager;
import com.lanbefen.login2.LoginLauncherActivity;
import com.lanbefen.myscript.MyScriptActivity;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.user.RegisterApi;
import com.lanbefen.user.UserSession;
import com.lanbefen.userinfo.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

/** The other version's user page, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest extends TestServer {

    /**
     * Pops the next intent Robolectric recorded for the activity, so each call answers exactly one
     * earlier click; if nothing was started the intent is null and this throws.
     */
    static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void userPage_followsLogin_vipTagsFromPlayerData_rowsOpenScreens_logoutAfterConfirm() throws Exception {
        // Clears any user left by an earlier test so the page opens logged out.
        UserSession.clearSession();
        AtomicBoolean registered = new AtomicBoolean();
        // Only success sets the flag; the account has to exist before the password login further
        // down.
        RegisterApi.register("ivy", "secret3", "", "", new RequestCallback() {
            public void onProgress(int progress, int total) { }
            public void onSuccess(ProtoResult result) { registered.set(true); }
            public void onError(ProtoResult result) { }
        });
        waitFor(registered::get);
        Activity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView name = page.findViewById(R.id.xx_my_name);
        assertEquals(page.getString(R.string.click_to_login), name.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.layout_vip_tag).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.user_info_script_test).getVisibility());
        // While logged out, the recharge record row opens the login launcher instead of its own
        // screen.
        page.findViewById(R.id.user_info_recharge_record).performClick();
        assertEquals(LoginLauncherActivity.class.getName(), started(page));

        LoginManager.loginWithAccount("ivy", "secret3", null);
        // The already open page updates from the login by itself, so the test polls for the name
        // instead of asserting at once.
        waitFor(() -> name.getText().toString().equals("ivy"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tag_guide_to_buy_vip).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tag_senior_script_vip).getVisibility());

        // Balance 0 and a VIP time one hour past now, in epoch seconds; the refresh that follows
        // pulls this data, so the senior tag replaces the buy guide.
        server.setPlayer("ivy", 0, System.currentTimeMillis() / 1000 + 3600);
        com.cooaay.core.UserInfoManager.getInstance().refreshLanbefenUserInfo();
        waitFor(() -> page.findViewById(R.id.tag_senior_script_vip).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.tag_guide_to_buy_vip).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tag_galaxy_vip).getVisibility());
        // A page built after the refresh fills its VIP label from the new data; the prefix match
        // allows text after the level name.
        Activity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        TextView vip = again.findViewById(R.id.xx_my_vip);
        waitFor(() -> vip.getText().toString().startsWith("VIP1 Novice"));

        page.findViewById(R.id.user_info_my_script).performClick();
        assertEquals(MyScriptActivity.class.getName(), started(page));
        page.findViewById(R.id.user_info_setting).performClick();
        assertEquals(SettingsActivity.class.getName(), started(page));
        page.findViewById(R.id.user_info_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), started(page));

        // Nothing changes until the dialog's positive button is tapped; then the session is
        // cleared and the page reverts to the login prompt.
        page.findViewById(R.id.tv_logout).performClick();
        DialogManager2.getInstance().getCurrentView().findViewById(R.id.common_dialog_btn_pos).performClick();
        assertFalse(UserSession.isLoggedIn());
        assertEquals(page.getString(R.string.click_to_login), name.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.tv_logout).getVisibility());
    }
}
