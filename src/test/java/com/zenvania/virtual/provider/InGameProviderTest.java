package com.zenvania.virtual.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.lanbefen.capture.ScreenCaptureActivity;
import com.lanbefen.TestServer;
import com.lanbefen.module.float_view.FloatViewService;
import com.lanbefen.prefs.Prefs;
import com.lanbefen.proto.ScriptProto;
import com.lanbefen.script2.ScriptEntry;
import com.lanbefen.script2.ScriptManager;
import com.lanbefen.script2.ScriptService;
import com.lanbefen.util.AppContext;
import com.veltevio.ipc.ScriptClientManager;
import com.zenvania.apputils.ingame.IInGameDataProvider;
import com.zenvania.apputils.ingame.IMotionEventRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The in-game plug-in's side: what VirtualProvider hands it, and what its calls do. */
@RunWith(RobolectricTestRunner.class)
public class InGameProviderTest extends TestServer {

    private static IBinder binder(String method) {
        return AppContext.get().getContentResolver()
                .call(Uri.parse("content://com.lanbefen.virtual_provider"), method, null, null).getBinder("in_game_ibinder");
    }

    private static MotionEvent touch(int x, int y) {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
    }

    @Test
    public void initAsksForCaptureConsent() throws Exception {
        IInGameDataProvider.Stub.asInterface(binder("_init_in_game_plugin")).init();
        Intent started = shadowOf(AppContext.getApplication()).getNextStartedActivity();
        assertEquals(ScreenCaptureActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void touchPointsAreCaughtUntilCountOrTimeout() throws Exception {
        final IInGameDataProvider data = IInGameDataProvider.Stub.asInterface(binder("_init_in_game_plugin"));
        IMotionEventRepository touches = IMotionEventRepository.Stub.asInterface(binder("_get_motion_event_receiver"));

        List<Point> late = new ArrayList<>();
        data.catchTouchPoints(1, late, 100);
        touches.onTouchPoint(0, touch(1, 2));
        assertTrue(late.isEmpty());

        final List<Point> caught = new ArrayList<>();
        Thread waiting = new Thread(() -> {
            try {
                data.catchTouchPoints(1, caught, 0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        waiting.start();
        while (waiting.isAlive()) {
            touches.onTouchPoint(0, touch(5, 6));
            waiting.join(20);
        }
        assertEquals(Collections.singletonList(new Point(5, 6)), caught);
    }

    @Test
    public void aVolumeKeyStopsTheScriptAndReachesTheVolumeService() throws Exception {
        Robolectric.buildService(ScriptService.class).create();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(AppContext.get(), ScriptService.class);
        shadowOf((ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        Robolectric.buildService(FloatViewService.class).create();
        login("vic");
        Prefs.putBoolean("IS_FIRST_RUN_SCRIPT", false);
        ScriptManager.getInstance().addEntry(new ScriptEntry(ScriptProto.ScriptInfo.newBuilder().setId(101).build()));
        ScriptClientManager.getInstance().startScript(101);
        waitFor(ScriptClientManager.getInstance()::isScriptRunning);

        IMotionEventRepository.Stub.asInterface(binder("_get_motion_event_receiver"))
                .onKeyEvent(0, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ScriptClientManager.getInstance().isScriptRunning());
        List<Intent> started = shadowOf(AppContext.getApplication()).getAllStartedServices();
        Intent volume = started.get(started.size() - 1);
        assertEquals(ScriptService.class.getName(), volume.getComponent().getClassName());
        assertEquals("INTENT_VALUE_ON_VOLUME_DOWN", volume.getStringExtra("INTENT_KEY_VOLUME"));
    }
}
