/*
 * Drives the login, register, forgot-password, modify-password and user-info screens through
 * Robolectric against the AppServer started by TestServer. Text is typed into GameInputView
 * fields, buttons are clicked, and waitFor polls for toasts, finishing screens or started intents.
 * The private helpers at the end type text, click the tips text's link span, register accounts
 * straight through RegisterApi, and wait for a given activity to be started. The nested Reply
 * hides TestServer.Reply inside this class and casts every answer to RegisterResponse. Each test
 * starts logged out, and because server accounts persist for the whole class, each test uses its
 * own account name.
 */
package com.lanbefen.login3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanbefen.R;
import com.lanbefen.account.ui.SetPasswordActivity;
import com.lanbefen.config.ServerUrls;
import com.lanbefen.core.BaseRequest;
import com.lanbefen.dialog.DialogManager2;
import com.lanbefen.login.LoginManager;
import com.lanbefen.login2.LoginLauncherActivity;
import com.lanbefen.password.ModifyPasswordActivity;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.proto.ApiResponse;
import com.lanbefen.register.view.PhoneRegisterActivity;
import com.lanbefen.register.view.RegisterActivity;
import com.lanbefen.TestServer;
import com.lanbefen.user.LoginStateListener;
import com.lanbefen.user.RegisterApi;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.user.UserSession;
import com.lanbefen.userinfo.SettingsActivity;
import com.lanbefen.userinfo.UserInfoActivity;
import com.lanbefen.widget.GameInputView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The account screens against the server stand-in: each job as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends TestServer {

    @Before
    public void loggedOut() {
        // UserSession is static, so clearing it stops one test's login from leaking into the next.
        UserSession.clearSession();
    }

    @Test
    public void login_savesSessionKeepsUserIdTellsListenersAndCloses() throws Exception {
        // The account exists before the wrong-password try, so that attempt fails on the password
        // and not on an unknown name.
        register("dora", "secret1");
        final List<Integer> events = new ArrayList<>();
        // Records every login state change; after the good login the list must come to contain 1.
        UserEventCenter.getInstance().addListener(new LoginStateListener() {
            public void onLoginStateChanged(int state) {
                events.add(state);
            }
        });
        Activity login = Robolectric.buildActivity(LoginLauncherActivity.class).setup().get();
        type(login, R.id.activity_login_input_user_id, "dora");
        type(login, R.id.activity_login_input_password, "wrong1");
        login.findViewById(R.id.activity_login_btn_login).performClick();
        // Polls until the wrong-password toast appears; the session must still be empty
        // afterwards.
        waitFor(() -> "密码有误，请重新填写".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSession.isLoggedIn());

        type(login, R.id.activity_login_input_password, "secret1");
        login.findViewById(R.id.activity_login_btn_login).performClick();
        // The login screen finishes itself on success, which the test takes as the signal that the
        // login has completed.
        waitFor(login::isFinishing);
        assertTrue(UserSession.isLoggedIn());
        // The account id is kept in Prefs under LAST_USER_ID.
        assertEquals("dora", Prefs.getString("LAST_USER_ID", ""));
        waitFor(() -> events.contains(1));

        // A second screen built from scratch prefills the id, so the value comes from Prefs and
        // not from the first screen's fields.
        Activity again = Robolectric.buildActivity(LoginLauncherActivity.class).setup().get();
        assertEquals("dora", input(again, R.id.activity_login_input_user_id).getText());
    }

    @Test
    public void backTwiceOnTheLoginScreen_answersTheWaitingCallerOnce() {
        List<Integer> results = new ArrayList<>();
        Activity login = Robolectric.buildActivity(LoginLauncherActivity.class).setup().get();
        // results::add is registered as the caller waiting for a login answer; two back presses
        // must answer it once, with 2.
        UserEventCenter.getInstance().startLogin(login, results::add);
        login.onBackPressed();
        login.onBackPressed();
        // The answer is posted to the main looper, so it only arrives after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(2), results);
    }

    @Test
    public void typedUserId_staysVisibleBesideTheClearButton() {
        Activity login = Robolectric.buildActivity(LoginLauncherActivity.class).setup().get();
        GameInputView field = input(login, R.id.activity_login_input_user_id);
        field.requestEditFocus();
        type(login, R.id.activity_login_input_user_id, "dora");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(field.findViewById(R.id.widget_game_input_btn_clear_text).isShown());
        // With text and the clear button shown, the edit box must still take more than half the
        // field's width, so the typed id stays visible.
        assertTrue(field.getEditText().getWidth() > field.getWidth() / 2);
    }

    @Test
    public void phoneRegister_countdownAutofilledCodeThenPassword() throws Exception {
        PhoneRegisterActivity screen = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        // The first clickable span of the tips text opens the user agreement, passed to the web
        // screen as the webview_url extra.
        clickLink(screen);
        assertEquals(ServerUrls.userAgreementUrl, shadowOf(screen).getNextStartedActivity().getStringExtra("webview_url"));
        GameInputView code = input(screen, R.id.activity_phone_register_verified_code);
        type(screen, R.id.activity_phone_register_phone_num, "13900000001");
        // The field's right-hand text is the send-code button; clicking it asks the server for a
        // code for the typed phone.
        code.findViewById(R.id.widget_game_input_right_text).performClick();
        // smsCode answers null until the server has issued a code for that number.
        waitFor(() -> server.smsCode("13900000001") != null);
        TextView resend = code.findViewById(R.id.widget_game_input_right_text);
        // After sending, the button becomes a disabled countdown whose text ends with the retry
        // suffix.
        waitFor(() -> resend.getText().toString().endsWith("秒后重试") && !resend.isEnabled());

        // A one-row SMS inbox with date and body columns; the date is five seconds after now and
        // the body embeds the code the server issued.
        RoboCursor inbox = new RoboCursor();
        inbox.setColumnNames(Arrays.asList("date", "body"));
        inbox.setResults(new Object[][]{{String.valueOf(System.currentTimeMillis() + 5000),
                "【星游】验证码 " + server.smsCode("13900000001") + "，两分钟内有效"}});
        shadowOf(screen.getContentResolver()).setCursor(Uri.parse("content://sms/inbox"), inbox);
        // The change notice on the SMS URI lets the screen read the faked inbox and fill the code
        // field, which the wait then checks.
        screen.getContentResolver().notifyChange(Uri.parse("content://sms/"), null);
        waitFor(() -> code.getText().equals(server.smsCode("13900000001")));

        screen.findViewById(R.id.activity_phone_register_btn_next).performClick();
        // The next button starts SetPasswordActivity; its intent is replayed into a new activity
        // so the password step sees the same extras.
        Intent next = waitForStarted(screen, SetPasswordActivity.class);
        Activity password = Robolectric.buildActivity(SetPasswordActivity.class, next).setup().get();
        type(password, R.id.activity_set_password_password, "secret2");
        type(password, R.id.activity_set_password_password_again, "secret2");
        password.findViewById(R.id.activity_set_password_submit).performClick();
        waitFor(password::isFinishing);
        assertTrue(UserSession.isLoggedIn());
        // A phone registration keeps the phone number as the last user id.
        assertEquals("13900000001", Prefs.getString("LAST_USER_ID", ""));
    }

    @Test
    public void registeredPhone_registerRefusedForgotPasswordResetsLogsOutOpensLogin() throws Exception {
        // The phone is registered directly first: a code is requested with the argument 101, then
        // register is sent with that code.
        Reply sms = new Reply();
        RegisterApi.requestSmsCode("13900000002", 101, sms);
        sms.await();
        Reply registered = new Reply();
        RegisterApi.register("", "oldpass1", "13900000002", server.smsCode("13900000002"), registered);
        UserSession.saveUser(registered.await().getUserInfo(), "13900000002");
        PhoneRegisterActivity signUp = Robolectric.buildActivity(PhoneRegisterActivity.class).setup().get();
        type(signUp, R.id.activity_phone_register_phone_num, "13900000002");
        input(signUp, R.id.activity_phone_register_verified_code).findViewById(R.id.widget_game_input_right_text).performClick();
        // Asking for a code on the registered number shows dialog 100001; its positive button
        // closes the register screen.
        waitFor(() -> DialogManager2.getInstance().isViewShowing(100001));
        DialogManager2.getInstance().getCurrentView().findViewById(R.id.common_dialog_btn_pos).performClick();
        assertTrue(signUp.isFinishing());

        // intent_type 2 is what this test passes to get the forgot-password flow on the same
        // screen.
        Intent forgot = new Intent().putExtra("intent_type", 2);
        PhoneRegisterActivity screen = Robolectric.buildActivity(PhoneRegisterActivity.class, forgot).setup().get();
        clickLink(screen);
        // In this mode the tips link, with no QQ app installed, only shows a toast.
        assertToast("未安装QQ");
        GameInputView code = input(screen, R.id.activity_phone_register_verified_code);
        type(screen, R.id.activity_phone_register_phone_num, "13900000002");
        // The earlier code is kept so the wait below can tell when a new one has been issued for
        // the same number.
        String before = server.smsCode("13900000002");
        code.findViewById(R.id.widget_game_input_right_text).performClick();
        waitFor(() -> !server.smsCode("13900000002").equals(before));
        // The new code is typed directly here; no inbox is faked.
        code.setText(server.smsCode("13900000002"));
        screen.findViewById(R.id.activity_phone_register_btn_next).performClick();

        Activity password = Robolectric.buildActivity(SetPasswordActivity.class,
                waitForStarted(screen, SetPasswordActivity.class)).setup().get();
        type(password, R.id.activity_set_password_password, "newpass1");
        type(password, R.id.activity_set_password_password_again, "newpass1");
        password.findViewById(R.id.activity_set_password_submit).performClick();
        Intent login = waitForStarted(password, LoginLauncherActivity.class);
        // The reset starts the login screen with FLAG_ACTIVITY_CLEAR_TOP and leaves the user
        // logged out.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(UserSession.isLoggedIn());
        Reply relogin = new Reply();
        RegisterApi.login("13900000002", "newpass1", relogin);
        // Code 0 shows the new password now works on the server.
        assertEquals(0, relogin.await().getCode());
    }

    @Test
    public void accountRegister_logsInAndCloses() throws Exception {
        Activity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen, R.id.activity_gp_register_user_id, "emma_2");
        type(screen, R.id.activity_gp_register_password, "secret3");
        type(screen, R.id.activity_gp_register_password_again, "secret3");
        screen.findViewById(R.id.activity_gp_register_btn_register).performClick();
        waitFor(screen::isFinishing);
        assertTrue(UserSession.isLoggedIn());
        assertEquals("emma_2", Prefs.getString("LAST_USER_ID", ""));
    }

    @Test
    public void modifyPassword_logsOutAndOpensLogin() throws Exception {
        // The first login, with the password only, returns a token; the second passes that token,
        // and its session is the one saved.
        register("fred", "secret4");
        Reply permanent = new Reply();
        RegisterApi.login("fred", "secret4", permanent);
        Reply session = new Reply();
        RegisterApi.login("fred", "secret4", permanent.await().getSession().getToken(), session);
        UserSession.saveSession(session.await().getSession(), "fred");

        Activity screen = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_original_password)).setText("secret4");
        ((EditText) screen.findViewById(R.id.et_new_password)).setText("secret5");
        ((EditText) screen.findViewById(R.id.et_new_password_again)).setText("secret5");
        screen.findViewById(R.id.tv_submit).performClick();
        // Submitting starts the login screen, finishes this one and clears the session.
        waitForStarted(screen, LoginLauncherActivity.class);
        assertTrue(screen.isFinishing());
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void userPage_followsLoginShowsPlayerRowsAndLogsOutAfterConfirm() throws Exception {
        register("hana", "secret7");
        // Gives hana 88 coins and an expiry one hour from now, counted in seconds since the epoch;
        // once she is logged in, the page shows the coin text with 88 and the VIP icon.
        server.setPlayer("hana", 88, System.currentTimeMillis() / 1000 + 3600);
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Logged out, the test-upload row is hidden and the login prompt opens
        // LoginLauncherActivity.
        assertEquals(View.GONE, page.findViewById(R.id.tv_test_upload).getVisibility());
        page.findViewById(R.id.tv_click_login).performClick();
        assertEquals(LoginLauncherActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The login happens outside the page, yet the open page must update with the user's name
        // and coins.
        LoginManager.loginWithAccount("hana", "secret7", null);
        TextView coins = page.findViewById(R.id.tv_remain_roast_fork);
        waitFor(() -> "剩余酷币：88".equals(coins.getText().toString()));
        assertEquals("hana", ((TextView) page.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_vip).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.iv_approvaler).getVisibility());
        page.findViewById(R.id.view_setting).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.view_frequent_question).performClick();
        assertEquals(ServerUrls.docUrl, shadowOf(page).getNextStartedActivity().getStringExtra("webview_url"));

        // Logout asks for confirmation; only the dialog's positive button logs out, after which
        // the prompt returns and the coin row hides.
        page.findViewById(R.id.view_logout).performClick();
        DialogManager2.getInstance().getCurrentView().findViewById(R.id.common_dialog_btn_pos).performClick();
        assertFalse(UserSession.isLoggedIn());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_click_login).getVisibility());
        assertEquals(View.GONE, coins.getVisibility());

        // BaseRequest.debug is static; while it is on, a new page shows the test-upload row, whose
        // click stores one feedback entry on the server. It is reset afterwards so later tests see
        // the normal page.
        BaseRequest.debug = true;
        Activity debugPage = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        debugPage.findViewById(R.id.tv_test_upload).performClick();
        waitFor(() -> server.feedback.size() == 1);
        BaseRequest.debug = false;
    }

    /** handleRequestError: fixed texts, the server's message, the code, and an expired session. */
    @Test
    public void requestErrors_toastOrExpiredSessionDialog() throws Exception {
        AccountBaseActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Code 1002 has its own fixed text; code 1500 shows the server's message when there is
        // one, otherwise the generic text ending in (1500).
        screen.handleRequestError(ApiResponse.RegisterResponse.newBuilder().setCode(1002).build());
        assertToast("验证码错误");
        screen.handleRequestError(ApiResponse.RegisterResponse.newBuilder().setCode(1500).setMessage("busy").build());
        assertToast("busy");
        screen.handleRequestError(ApiResponse.RegisterResponse.newBuilder().setCode(1500).build());
        assertToast("请求失败，请联系客服(1500)");

        register("gina", "secret6");
        Reply permanent = new Reply();
        RegisterApi.login("gina", "secret6", permanent);
        UserSession.saveSession(permanent.await().getSession(), "gina");
        // With a session saved, code 1032 clears it and shows dialog 100001.
        screen.handleRequestError(ApiResponse.RegisterResponse.newBuilder().setCode(1032).build());
        assertFalse(UserSession.isLoggedIn());
        assertTrue(DialogManager2.getInstance().isViewShowing(100001));
    }

    /**
     * Registers by account name with no phone or code; code 0 in the answer means success.
     */
    private static void register(String account, String password) throws Exception {
        Reply reply = new Reply();
        RegisterApi.register(account, password, "", "", reply);
        assertEquals(0, reply.await().getCode());
    }

    private static GameInputView input(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static void type(Activity activity, int id, String text) {
        input(activity, id).setText(text);
    }

    private static void clickLink(Activity activity) {
        // Calls the first ClickableSpan directly, since a click on the TextView itself does not
        // reach its spans.
        TextView tips = activity.findViewById(R.id.activity_gp_register_tips);
        ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class)[0].onClick(tips);
    }

    private static void assertToast(String text) {
        // Idles first so a toast posted to the main looper has been shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static Intent waitForStarted(Activity from, Class<?> target) throws Exception {
        // Peeks so the intent stays queued until it matches, then takes that same intent; if a
        // different activity is queued ahead of it, this waits until the 20 s timeout.
        waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && target.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** The reply of a request the test sends itself. */
    static class Reply implements com.lanbefen.protocol.RequestCallback {
        /**
         * volatile so a result written by the thread that delivers the callback is seen by the
         * polling loop.
         */
        volatile com.lanbefen.protocol.ProtoResult result;

        public void onProgress(int progress, int total) {
        }

        public void onSuccess(com.lanbefen.protocol.ProtoResult result) {
            this.result = result;
        }

        public void onError(com.lanbefen.protocol.ProtoResult result) {
            this.result = result;
        }

        /**
         * Success and error both land in result, so callers check getCode; data must be a
         * RegisterResponse or the cast throws.
         */
        ApiResponse.RegisterResponse await() throws Exception {
            waitFor(() -> result != null);
            assertNotNull(result.data);
            return (ApiResponse.RegisterResponse) result.data;
        }
    }
}
