/*
 * Robolectric tests that drive the binder registry from BinderContentProvider and the services
 * bound through it, running services in one process with the inherited login and waitFor helpers.
 * Before each test the instance subscribes to the default EventBus on the main thread. It records
 * every script event type and whether any event's data carried isUpdate, so the tests idle the
 * main looper before reading those fields. Script clients are fetched from the registry by key and
 * wrapped with asInterface, so calls go through the same interface a separate process would use.
 */
package com.veltevio.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;

import com.lanbefen.engine.ScriptLoader;
import com.lanbefen.module.float_view.FloatViewService;
import com.lanbefen.module.main.MainService;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.script2.ScriptEntry;
import com.lanbefen.script2.ScriptEvent;
import com.lanbefen.script2.ScriptManager;
import com.lanbefen.script2.ScriptService;
import com.lanbefen.TestServer;
import com.lanbefen.user.LoginStateListener;
import com.lanbefen.user.UserEventCenter;
import com.lanbefen.util.AppContext;
import com.veltevio.script.IBinderServer;
import com.veltevio.script.IScriptClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The binder registry, the services bound with it, and a script run through the script clients. */
@RunWith(RobolectricTestRunner.class)
public class ProcessesTest extends TestServer {
    /**
     * Holds event types in arrival order; the script test compares only the last two entries, so
     * earlier events it does not predict do not fail it.
     */
    private final List<ScriptEvent.ScriptEventType> events = new ArrayList<>();
    /**
     * Sticky flag: once any event reports an update it stays true for the rest of the test.
     */
    private boolean updating;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScriptEvent(ScriptEvent event) {
        events.add(event.getType());
        // Events with null data count as not an update, and |= keeps an earlier true from being
        // cleared by a later event.
        updating |= event.getData() != null && event.getData().getBoolean("isUpdate");
    }

    @Before
    public void register() {
        // JUnit makes a new instance for each test while EventBus.getDefault() is shared, so the
        // unregister after each test keeps old instances from recording later tests' events.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void userEventsReachTheProcessListenersOnce() {
        Robolectric.buildService(MainService.class).create();
        Robolectric.buildService(ScriptService.class).create();
        final List<Integer> states = new ArrayList<>();
        UserEventCenter.getInstance().addListener(new LoginStateListener() {
            @Override
            public void onLoginStateChanged(int state) {
                states.add(state);
            }
        });
        UserEventCenter.getInstance().dispatchUserEvent(1);
        UserEventCenter.getInstance().dispatchUserEvent(2);
        // The assertion comes after idling, so listener calls posted to the main looper have run
        // by then.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly [1, 2]: a state delivered twice, for example once for each created service,
        // would give [1, 1, 2, 2] and fail.
        assertEquals(Arrays.asList(1, 2), states);
    }

    @Test
    public void anAddedScriptIsStoredWithTheServersNewerVersion_thenRunsAndStopsThroughTheRegistry() throws Exception {
        login("ivy");
        // Written before the services are created so they already see the value when they start.
        Prefs.putBoolean("IS_FIRST_RUN_SCRIPT", false);
        Robolectric.buildService(ScriptService.class).create();
        Robolectric.buildService(FloatViewService.class).create();
        // The entry is stored at version 1.0.0; after the start it must read 1.2.0, the server's
        // newer version.
        ScriptManager.getInstance().addEntry(new ScriptEntry(ScriptProto.ScriptInfo.newBuilder().setId(101).setVersion("1.0.0").build()));
        IScriptClient client = IScriptClient.Stub.asInterface(
                BinderContentProvider.getBinderServer().getService(BinderServerImpl.KEY_SCRIPT_CLIENT));

        client.startScript(101);
        // startScript returns before the script is running, so the test polls isScriptRunning
        // instead of asserting at once.
        waitFor(client::isScriptRunning);
        assertEquals("1.2.0", ScriptManager.getInstance().find(101).getInfo().getVersion());

        client.stopScript();
        // Idling delivers the stop's events to the MAIN-mode subscriber before the assertions read
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(updating);
        assertFalse(client.isScriptRunning());
        // Only the final two events are checked, so update and other events before
        // SCRIPT_RUN_SUCCESS are allowed.
        assertEquals(Arrays.asList(ScriptEvent.ScriptEventType.SCRIPT_RUN_SUCCESS,
                ScriptEvent.ScriptEventType.SCRIPT_RUN_END), events.subList(events.size() - 2, events.size()));
    }

    @Test
    public void theEnginesBroadcastNoticesPostTheFloatViewsEvents() {
        Robolectric.buildService(ScriptService.class).create();
        AppContext.get().sendBroadcast(new Intent(ScriptLoader.ACTION_ENGINE_CALLBACK)
                .putExtra(ScriptLoader.EXTRA_CMD, 14)
                .putExtra(ScriptLoader.EXTRA_PARAMS, new ArrayList<>(Collections.singletonList("timeout"))));
        shadowOf(Looper.getMainLooper()).idle();
        // The list must hold exactly this one event, so the broadcast may post nothing else to the
        // bus.
        assertEquals(Collections.singletonList(ScriptEvent.ScriptEventType.SCRIPT_NO_NETWORK), events);
        List<Intent> started = shadowOf(AppContext.getApplication()).getAllStartedServices();
        // The toast is expected to be the most recently started service, so only the last entry is
        // checked.
        Intent toast = started.get(started.size() - 1);
        assertEquals(FloatViewService.class.getName(), toast.getComponent().getClassName());
        assertEquals("INTENT_VALUE_SHOW_TOAST", toast.getStringExtra("INTENT_KEY_FLOAT_COMMAND"));
    }

    @Test
    public void aClientUnbindingWhileLoginIsAnnounced_theOthersStillHearIt() throws Exception {
        final List<String> heard = new ArrayList<>();
        final IBinderServer server = BinderContentProvider.getBinderServer();
        for (final String key : Arrays.asList("KEY_PROCESS_A", "KEY_PROCESS_B")) {
            // Each provider unbinds itself from inside its own login callback, which changes the
            // registry while notifyLogin is still going through it.
            server.bind(key, new BaseProcessProviderImpl() {
                @Override
                public void onLogin() {
                    heard.add(key);
                    try {
                        server.unbind(key);
                    } catch (RemoteException e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
        server.notifyLogin();
        // No looper idle comes first, so both callbacks must run before notifyLogin returns; a
        // count of 1 would mean removing the first client made the second get skipped.
        assertEquals(2, heard.size());
    }
}
