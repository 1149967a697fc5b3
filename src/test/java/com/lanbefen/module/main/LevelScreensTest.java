/*
 * Drives the coin records, level record and level detail activities under Robolectric against the
 * `server` inherited from TestServer, whose player, exp and token state each test seeds before
 * building an activity. A test logs in, seeds the server, builds the activity with setup() and
 * then polls with waitFor until the asynchronous load has filled the views it asserts on. Login
 * state lives in the process-wide UserSession, so it is cleared before every test. The
 * expired-token path checks that a refresh rejected by the server drops the session, shows a
 * dialog and finishes the screen.
 */
package com.lanbefen.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cooaay.level.LevelSync;
import com.lanbefen.R;
import com.lanbefen.TestServer;
import com.lanbefen.config.StoragePaths;
import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.module.main.view.activity.IncomeOutcomeListActivity;
import com.lanbefen.module.main.view.activity.LevelDetailActivity;
import com.lanbefen.module.main.view.activity.LevelRecordActivity;
import com.lanbefen.refresh.BaseAdapter;
import com.lanbefen.user.UserSession;
import com.lanbefen.userinfo.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The coin records, level detail and exp records screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LevelScreensTest extends TestServer {

    /**
     * Runs before every test because UserSession outlives a test instance; without it, a login
     * from an earlier test would leak into the cases here that expect a guest.
     */
    @Before
    public void loggedOut() {
        UserSession.clearSession();
    }

    /**
     * The cast needs the id to name a TextView that is already inflated, otherwise it throws; this
     * is why callers wait for the view before reading it.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void coinRecords_openFromUserPage_showServerRecords_expiredSessionLogsOut() throws Exception {
        login("lena");
        // The second argument becomes the balance in text_money: the 30 set here is read back as
        // "30" below.
        server.setPlayer("lena", 30, 0);
        UserInfoActivity user = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Robolectric only records the started intent, so the records screen has to be built from
        // that intent by hand.
        user.findViewById(R.id.view_consume).performClick();
        Intent intent = shadowOf(user).getNextStartedActivity();
        assertEquals(IncomeOutcomeListActivity.class.getName(), intent.getComponent().getClassName());

        IncomeOutcomeListActivity records = Robolectric.buildActivity(IncomeOutcomeListActivity.class, intent).setup().get();
        // text_money exists only once the records have loaded, so poll for it before reading.
        waitFor(() -> records.findViewById(R.id.text_money) != null);
        assertEquals("30", text(records, R.id.text_money));
        // Compares against the resolved resource colour rather than a literal value.
        assertEquals(records.getResources().getColor(R.color.common_green_second),
                ((TextView) records.findViewById(R.id.text_money)).getCurrentTextColor());

        // After the tokens expire, the adapter refresh sends a request the server rejects; the
        // session is then cleared and the user page built earlier hides its logout entry.
        server.expireTokens();
        ((BaseAdapter) ((RecyclerView) records.findViewById(R.id.recycler_view)).getAdapter()).refresh();
        waitFor(() -> DialogManager2.getInstance().getCurrentView() != null);
        assertFalse(UserSession.isLoggedIn());
        waitFor(() -> user.findViewById(R.id.tv_logout).getVisibility() == View.GONE);
        // The dialog's negative button is what finishes the records screen.
        DialogManager2.getInstance().getCurrentView().findViewById(R.id.common_dialog_btn_neg).performClick();
        assertTrue(records.isFinishing());
    }

    @Test
    public void coinRecords_failedLoadShowsNoNet_retryLoadsAgain() throws Exception {
        // With no login, the first load fails; both checks are needed because the no-net layout
        // may not exist until that load ends.
        IncomeOutcomeListActivity records = Robolectric.buildActivity(IncomeOutcomeListActivity.class).setup().get();
        waitFor(() -> records.findViewById(R.id.layout_no_net) != null
                && records.findViewById(R.id.layout_no_net).getVisibility() == View.VISIBLE);
        // Login and seeding happen only after the failure, so the balance of 5 can only come from
        // the retry that the refresh button sends.
        login("omar");
        server.setPlayer("omar", 5, 0);
        records.findViewById(R.id.button_refresh).performClick();
        waitFor(() -> records.findViewById(R.id.text_money) != null);
        assertEquals("5", text(records, R.id.text_money));
    }

    @Test
    public void levelRecord_showsLevelFromServerAndExpRecords() throws Exception {
        login("mia");
        server.addExp("mia", "Daily run", 120);
        // A one-element array lets the callback set a flag from inside the lambda.
        final boolean[] synced = new boolean[1];
        LevelSync.sync(() -> synced[0] = true);
        // The level must be synced before setup, because the name and progress checks below run
        // without waiting.
        waitFor(() -> synced[0]);

        LevelRecordActivity record = Robolectric.buildActivity(LevelRecordActivity.class).setup().get();
        // The combined text joins the level number and name, so 120 exp from the server reads as
        // level 2, "Regular", with progress 12.
        assertEquals("2Regular", text(record, R.id.text_level_name_combined));
        assertEquals(12, ((SeekBar) record.findViewById(R.id.progress_level)).getProgress());
        // The exp records load separately from the level, so they need their own wait.
        waitFor(() -> record.findViewById(R.id.text_exp) != null);
        assertEquals("120", text(record, R.id.text_exp));
        assertEquals("Daily run", text(record, R.id.text_record_title));
    }

    @Test
    public void levelDetail_loggedOutShowsLoginBlockAndTable_loggedInSyncsLevel() throws Exception {
        LevelDetailActivity guest = Robolectric.buildActivity(LevelDetailActivity.class).setup().get();
        // Without a login, the login block is visible.
        assertEquals(View.VISIBLE, guest.findViewById(R.id.layout_no_login).getVisibility());
        RecyclerView table = guest.findViewById(R.id.recycler_view);
        // the header view, 4 column titles and 4 cells for each of the 3 levels
        waitFor(() -> table.getAdapter().getItemCount() == 1 + 4 + 12);
        // exp source: the confirm dialog, then the app the server names is downloaded
        File apk = new File(StoragePaths.downloadDir + "/com.example.taskhelper.apk");
        // Removing any old file means the length check below can only pass after a fresh download.
        apk.delete();
        guest.findViewById(R.id.text_description_for_exp_source).performClick();
        waitFor(() -> DialogManager2.getInstance().getCurrentView() != null);
        // The positive button of the confirm dialog starts the download.
        DialogManager2.getInstance().getCurrentView().findViewById(R.id.common_dialog_btn_pos).performClick();
        // Waits both for bytes on disk and for the dialog with that id to close.
        waitFor(() -> apk.length() > 0 && !DialogManager2.getInstance().isViewShowing(10004));

        login("nina");
        server.addExp("nina", "Weekly run", 1000);
        // A new activity is built after login, so it reads the logged-in state during setup and
        // hides the login block.
        LevelDetailActivity detail = Robolectric.buildActivity(LevelDetailActivity.class).setup().get();
        assertEquals(View.GONE, detail.findViewById(R.id.layout_no_login).getVisibility());
        // The level only becomes "3Veteran" after the sync that the 1000 exp triggers, so this
        // waits for that text.
        waitFor(() -> text(detail, R.id.text_level_name_combined).equals("3Veteran"));
        assertEquals("10001000", text(detail, R.id.text_level_exp));
    }
}
