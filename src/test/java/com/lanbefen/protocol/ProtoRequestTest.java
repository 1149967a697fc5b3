/*
 * Sends each family of protocol request through the app's request layer to the test server and
 * checks the decoded replies. Account, command, script, game, report and time requests go out
 * through their app-side helpers, each with a Reply callback whose await waits for the answer.
 * Before each test the session is reloaded from storage and the report uploader's cached
 * preferences are dropped, so no test sees another's login or upload time. The last test covers
 * the error paths: a server error code, a reply that cannot be decoded, and an HTTP failure.
 */
package com.lanbefen.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanbefen.api.ApiUrls;
import com.lanbefen.engine.ScriptLoader;
import com.lanbefen.game.GameRequests;
import com.lanbefen.game.NetTime;
import com.lanbefen.proto.ApiResponse;
import com.lanbefen.proto.FloatCommandProto;
import com.lanbefen.proto.ProtocolProtos;
import com.lanbefen.proto.Protos;
import com.lanbefen.report.engine.DataReportUtil;
import com.lanbefen.report.engine.DataReporter;
import com.lanbefen.request.BaseRequest;
import com.lanbefen.request.CommandRequest;
import com.lanbefen.script2.ScriptFetcher;
import com.lanbefen.TestServer;
import com.lanbefen.user.RegisterApi;
import com.lanbefen.user.UserSession;
import com.lanbefen.util.AppContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Field;
import java.time.Instant;
import java.util.Collections;

/** Requests of each family through the app's ProtoRequest to the server stand-in and back. */
@RunWith(RobolectricTestRunner.class)
public class ProtoRequestTest extends TestServer {

    @Before
    public void freshSession() throws Exception {
        UserSession.reload(AppContext.getContext());
        // An earlier test's screens may have uploaded reports: forget that test's upload time.
        Field uploadPrefs = DataReportUtil.class.getDeclaredField("prefs");
        uploadPrefs.setAccessible(true);
        // The target object is null because prefs is a static field.
        uploadPrefs.set(null, null);
    }

    /** TestServer's reply, read as an account reply. */
    static class Reply extends TestServer.Reply {
        /**
         * Narrows the return type so a call can chain straight into account().
         */
        @Override
        public Reply await() throws Exception {
            super.await();
            return this;
        }

        /**
         * Casts the success data unchecked, so it is called only on requests the test expects to
         * succeed.
         */
        ApiResponse.RegisterResponse account() {
            return (ApiResponse.RegisterResponse) success.data;
        }
    }

    @Test
    public void commandPackets_registerWithSmsCode_thenUserInfoAndPlayerData() throws Exception {
        Reply sms = new Reply();
        // Returns true once the request is sent; the code the server issued is read back later
        // with server.smsCode.
        assertTrue(RegisterApi.requestSmsCode("13800000001", 101, sms));
        assertEquals(0, sms.await().account().getCode());
        Reply register = new Reply();
        // An empty user name with a phone number and its code registers by phone.
        RegisterApi.register("", "secret1", "13800000001", server.smsCode("13800000001"), register);
        assertEquals(0, register.await().account().getCode());
        // Storing the returned user makes the following info and command requests go out as that
        // account.
        UserSession.saveUser(register.account().getUserInfo(), "13800000001");

        Reply info = new Reply();
        RegisterApi.fetchUserInfo(info);
        assertEquals(14, info.await().account().getStatus());
        assertEquals(UserSession.getInstance().getUserId(), info.account().getUserInfo().getUin());
        Reply player = new Reply();
        // A fresh account's player data starts with zero balance and zero VIP time.
        CommandRequest.sendSimpleRequest(player);
        FloatCommandProto.PlayerData data = ((FloatCommandProto.PlayerHolder) player.await().success.data).getPlayerData();
        assertEquals(0, data.getMoneyBalance());
        assertEquals(0, data.getVipTime());

        server.setPlayer("13800000001", 50, 0);
        Reply again = new Reply();
        // The second request returns the balance of 50 just set on the server, so player data is
        // fetched anew each time.
        CommandRequest.sendSimpleRequest(again);
        assertEquals(50, ((FloatCommandProto.PlayerHolder) again.await().success.data).getPlayerData().getMoneyBalance());
    }

    @Test
    public void accounts_passwordAndTokenLogin_expiredTokenIsRefused() throws Exception {
        Reply register = new Reply();
        RegisterApi.register("carl", "pw1", "", "", register);
        assertEquals(0, register.await().account().getCode());
        Reply wrong = new Reply();
        RegisterApi.login("carl", "nope", wrong);
        assertEquals(1026, wrong.await().account().getCode());
        Reply login = new Reply();
        RegisterApi.login("carl", "pw1", login);
        // The token from the password login is passed to the four-argument login, and the session
        // that login returns is saved for later requests.
        String permanent = login.await().account().getSession().getToken();
        Reply tokenLogin = new Reply();
        RegisterApi.login("carl", "pw1", permanent, tokenLogin);
        UserSession.saveSession(tokenLogin.await().account().getSession(), "carl");
        Reply info = new Reply();
        RegisterApi.fetchUserInfo(info);
        assertEquals(14, info.await().account().getStatus());

        // Once tokens expire, the same token login gets code 1032, and the info request with the
        // saved session fails through onError with 1001, read from error rather than an account
        // reply.
        server.expireTokens();
        Reply expired = new Reply();
        RegisterApi.login("carl", "pw1", permanent, expired);
        assertEquals(1032, expired.await().account().getCode());
        Reply refused = new Reply();
        RegisterApi.fetchUserInfo(refused);
        assertEquals(1001, refused.await().error.errorCode);
    }

    @Test
    public void scriptFetch_savesTheScriptFileForTheEngine() throws Exception {
        Reply register = new Reply();
        RegisterApi.register("dora", "pw2", "", "", register);
        UserSession.saveUser(register.await().account().getUserInfo(), "dora");
        // fetchScript returns its result directly; its data is a ScriptLoadResult whose own data
        // is the path of the saved script file.
        ProtoResult result = ScriptFetcher.fetchScript(101, new Reply());
        assertEquals(0, result.errorCode);
        String path = (String) ((ScriptLoader.ScriptLoadResult) result.data).data;
        assertEquals("-- Daily quests\nprint(\"daily quests\")\n", new String(Files.readAllBytes(Paths.get(path)), "UTF-8"));
    }

    @Test
    public void namedRequest_reportedGameGetsItsScriptCount() throws Exception {
        ProtocolProtos.Request game = ProtocolProtos.Request.newBuilder().setState(0)
                .setAppInfo(ProtocolProtos.AppInfo.newBuilder().setAppName("Puzzle Land").setPackageName("com.example.puzzle"))
                .build();
        Reply reply = new Reply();
        // Returns true when the request is sent; the first CoreData of the reply describes the
        // reported package, and the server keeps the package in its games map.
        assertTrue(GameRequests.requestPackageState(Collections.singletonList(game), reply));
        Protos.CoreData core = ((Protos.GameListResponse) reply.await().success.data).getCoreData(0);
        assertEquals("com.example.puzzle", core.getPackageName());
        assertEquals(2, core.getScriptCount());
        assertTrue(server.games.containsKey("com.example.puzzle"));
    }

    @Test
    public void dataReport_storedEventIsUploadedAndDeleted_thenNoUploadWithin180s() throws Exception {
        Context context = AppContext.getContext();
        // The event is stored locally first; the wait below sees its row appear before any upload.
        DataReporter.getInstance().builder().addParam("Name", "Puzzle Land").report(1204);
        waitFor(() -> DataReportUtil.loadRecords(context, 0, Integer.MAX_VALUE).size() > 0);
        long stored = System.currentTimeMillis() / 1000;
        waitFor(() -> System.currentTimeMillis() / 1000 > stored); // an upload leaves rows of its own second
        DataReporter.uploadPending();
        // A nonzero dataReport value under the updatetime preferences marks a finished upload.
        waitFor(() -> context.getSharedPreferences("updatetime", 0).getInt("dataReport", 0) != 0);
        // The server's latest report must carry event key 1204.
        assertTrue(server.reports.get(server.reports.size() - 1).getExEventList().stream().anyMatch(e -> e.getKey() == 1204));
        waitFor(() -> DataReportUtil.loadRecords(context, 0, (int) stored + 1).isEmpty()); // deleted after the reply 1

        // Within 180 s of that upload another call sends nothing and keeps the new row.
        DataReporter.getInstance().report(1205);
        waitFor(() -> DataReportUtil.loadRecords(context, 0, Integer.MAX_VALUE).size() > 0);
        // This upload returns at once: no upload is in progress afterwards and the one new row
        // stays stored.
        DataReporter.uploadPending();
        assertFalse(DataReportUtil.isUpdating);
        assertEquals(1, DataReportUtil.loadRecords(context, 0, Integer.MAX_VALUE).size());
    }

    /**
     * Counts NetTime events posted on the default EventBus; onTick must be public and annotated
     * for EventBus to deliver to it.
     */
    public static class TimeTicks {
        int count;

        @Subscribe
        public void onTick(NetTime time) {
            count++;
        }
    }

    @Test
    public void serverTime_replacesTheDeviceClockOnceSynced() throws Exception {
        NetTime.getServerTime();
        // The first call starts the sync; a value that is a multiple of 1000 is taken as the
        // synced time, which must then lie within 5000 ms of the device clock.
        waitFor(() -> NetTime.getServerTime() % 1000 == 0);
        assertTrue(Math.abs(NetTime.getServerTime() - Instant.now().toEpochMilli()) < 5000);
        TimeTicks ticks = new TimeTicks(); // the tick posts NetTime once a second to a subscriber
        EventBus.getDefault().register(ticks);
        waitFor(() -> ticks.count > 0);
        EventBus.getDefault().unregister(ticks);
    }

    @Test
    public void errors_serverCodeUndecryptableReplyAndHttpFailure() throws Exception {
        // One packet, command number 9999 with an empty body, sent unchanged to three targets.
        byte[] unknownCommand = BaseRequest.buildPacket(9999, new byte[0]).toByteArray();
        Reply serverError = new Reply();
        // The command URL answers with a server code, 1004; the server-time URL gives a reply that
        // cannot be decoded, 1002; a missing path fails at HTTP level, 1005.
        ProtoRequest.getInstance().sendAsyncDefault(ApiUrls.COMMAND_URL, unknownCommand, serverError);
        assertEquals(1004, serverError.await().error.errorCode);
        Reply plainReply = new Reply();
        ProtoRequest.getInstance().sendAsyncDefault(ApiUrls.SERVER_TIME_URL, unknownCommand, plainReply);
        assertEquals(1002, plainReply.await().error.errorCode);
        Reply httpFailure = new Reply();
        ProtoRequest.getInstance().sendAsyncDefault(server.address() + "/missing.php", unknownCommand, httpFailure);
        assertEquals(1005, httpFailure.await().error.errorCode);
    }
}
