/*
 * Robolectric tests that play the in-game plug-in's side of VirtualProvider: they call the
 * provider's authority through ContentResolver.call, take a binder out of the returned Bundle, and
 * drive IInGameDataProvider and IMotionEventRepository through it. The helpers fake the system:
 * grantedCapture answers the media-projection consent with a proxy token, and screenshot runs the
 * blocking requestScreenshot on its own thread. While that thread waits, screenshot pumps the main
 * looper and can post frames into the capture's reader. The tests cover capture consent,
 * screenshot results, touch capture limited by count and timeout, and how a volume key and a
 * system volume change are routed.
 */
package com.zenvania.virtual.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.ImageReader;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import com.lanbefen.capture.ScreenCapture;
import com.lanbefen.capture.ScreenCaptureActivity;
import com.lanbefen.core.BaseStoragePaths;
import com.lanbefen.event.AppEvent;
import com.lanbefen.module.float_view.FloatViewService;
import com.lanbefen.script2.ScriptService;
import com.lanbefen.util.AppContext;
import com.veltevio.ipc.BinderContentProvider;
import com.veltevio.ipc.BinderServerImpl;
import com.veltevio.script.IScriptClient;
import com.zenvania.apputils.ingame.IInGameDataProvider;
import com.zenvania.apputils.ingame.IMotionEventRepository;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The in-game plug-in's side: what VirtualProvider hands it, and what its calls do. */
@RunWith(RobolectricTestRunner.class)
public class InGameProviderTest {

    /**
     * Each method name yields its binder under the same key "in_game_ibinder"; a null result
     * Bundle would throw here.
     */
    private static IBinder binder(String method) {
        return AppContext.get().getContentResolver()
                .call(Uri.parse("content://com.lanbefen.virtual_provider"), method, null, null).getBinder("in_game_ibinder");
    }

    private static MotionEvent touch(int x, int y) {
        // A single ACTION_DOWN at (x, y) with down time, event time and meta state all 0.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
    }

    @Test
    public void initAsksForCaptureConsent() throws Exception {
        // getNextStartedActivity gives null if init starts nothing, so the assertion then fails
        // with a NullPointerException.
        IInGameDataProvider.Stub.asInterface(binder("_init_in_game_plugin")).init();
        Intent started = shadowOf(AppContext.getApplication()).getNextStartedActivity();
        assertEquals(ScreenCaptureActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Asks for capture consent as the plug-in's init does, and the user agrees. */
    private static ScreenCapture grantedCapture() {
        // A one-element array so the anonymous listener can store the result; the helper returns
        // null if onReady is never called.
        final ScreenCapture[] capture = new ScreenCapture[1];
        ScreenCaptureActivity.start(AppContext.get(), new ScreenCaptureActivity.ProjectionListener() {
            public void onReady(ScreenCapture screenCapture) { capture[0] = screenCapture; }
            public void onCancelled() { }
        });
        // The activity is built from the intent start() queued; setup runs it to resume, and it is
        // expected to then launch the system consent screen for a result.
        ScreenCaptureActivity consent = Robolectric.buildActivity(ScreenCaptureActivity.class,
                shadowOf(AppContext.getApplication()).getNextStartedActivity()).setup().get();
        // The system answers with a projection token.
        final Binder token = new Binder();
        // attachInterface makes the token's local interface this proxy, so IMediaProjection calls
        // on it reach the lambda without a system service. asBinder returns the token, boolean
        // methods return true, int methods return 0, and all others null, which leaves void
        // methods working.
        token.attachInterface((IInterface) Proxy.newProxyInstance(InGameProviderTest.class.getClassLoader(), new Class<?>[]{IMediaProjection.class},
                (proxy, method, args) -> method.getName().equals("asBinder") ? token
                        : method.getReturnType() == boolean.class ? (Object) true : method.getReturnType() == int.class ? (Object) 0 : null),
                IMediaProjection.class.getName());
        Bundle granted = new Bundle();
        granted.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        // Delivers RESULT_OK with the token under EXTRA_MEDIA_PROJECTION as the answer to the
        // request the activity launched.
        shadowOf(consent).receiveResult(shadowOf(consent).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtras(granted));
        return capture[0];
    }

    /**
     * Requests a screenshot on another thread. While the screen changes, a frame is drawn into the
     * capture's reader now and then, as the system would.
     */
    private static String screenshot(ScreenCapture capture, boolean screenChanges) throws Exception {
        // Stays null if the request has not returned when the loop gives up, which differs from
        // the empty string of a finished request that failed.
        final String[] path = {null};
        Thread waiting = new Thread(() -> path[0] = capture.requestScreenshot());
        // A daemon thread, so a request that never returns does not keep the JVM alive after the
        // test.
        waiting.setDaemon(true);
        waiting.start();
        // imageReader is read on each round because it may only be created after the request has
        // started.
        Field reader = ScreenCapture.class.getDeclaredField("imageReader");
        reader.setAccessible(true);
        // At most 500 rounds of up to 20 ms each, which bounds the wait at about 10 seconds.
        for (int i = 0; i < 500 && waiting.isAlive(); i++) {
            if (screenChanges && reader.get(capture) != null) {
                Surface surface = ((ImageReader) reader.get(capture)).getSurface();
                // Locking and posting an empty canvas pushes one frame into the reader's surface.
                surface.unlockCanvasAndPost(surface.lockCanvas(null));
            }
            // Runs work the capture posts to the main looper, so callbacks it waits on can fire.
            shadowOf(Looper.getMainLooper()).idle();
            waiting.join(20);
        }
        return path[0];
    }

    @Test
    public void aScreenshotWithNoNewFrameEndsWithNoPath() throws Exception {
        // With no frame the request finishes and yields an empty string, not null.
        assertEquals("", screenshot(grantedCapture(), false));
    }

    @Test
    public void aScreenshotAfterAFailedOneIsWritten() throws Exception {
        // One capture is used for both requests, so the second also checks that the capture still
        // works after a failed one.
        ScreenCapture capture = grantedCapture();
        // The screen is off, so a blank frame is written; first a folder stands where it goes.
        shadowOf(((WindowManager) AppContext.get().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay())
                .setState(Display.STATE_OFF);
        File raw = new File(BaseStoragePaths.getStorageDir() + "/screenshot.raw");
        // A non-empty folder at the raw file's path makes writing the screenshot fail, so the
        // first request yields "".
        new File(raw, "x").mkdirs();
        assertEquals("", screenshot(capture, true));
        // The child goes first because File.delete does not remove a folder that still has
        // entries.
        new File(raw, "x").delete();
        raw.delete();
        // The same capture now writes to the same path and returns it.
        assertEquals(raw.getPath(), screenshot(capture, true));
        assertTrue(raw.isFile());
    }

    @Test
    public void touchPointsAreCaughtUntilCountOrTimeout() throws Exception {
        final IInGameDataProvider data = IInGameDataProvider.Stub.asInterface(binder("_init_in_game_plugin"));
        IMotionEventRepository touches = IMotionEventRepository.Stub.asInterface(binder("_get_motion_event_receiver"));

        List<Point> late = new ArrayList<>();
        // This call returns before any touch is sent, so the touch that follows must not be added
        // to its list: points reach only a call that is still waiting.
        data.catchTouchPoints(1, late, 100);
        touches.onTouchPoint(0, touch(1, 2));
        assertTrue(late.isEmpty());

        final List<Point> caught = new ArrayList<>();
        Thread waiting = new Thread(() -> {
            try {
                // With timeout 0 the call is expected to block until its one point is caught; the
                // loop below keeps the test waiting until it does.
                data.catchTouchPoints(1, caught, 0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        waiting.start();
        while (waiting.isAlive()) {
            // The touch is resent every 20 ms because the thread may not be waiting yet when the
            // first one arrives; with count 1 only one point may be kept.
            touches.onTouchPoint(0, touch(5, 6));
            waiting.join(20);
        }
        assertEquals(Collections.singletonList(new Point(5, 6)), caught);
    }

    /**
     * Counts VOLUME_CHANGE events from the default EventBus while this instance is registered.
     */
    private int floatVolumeChanges;

    @Subscribe
    public void onAppEvent(AppEvent event) {
        if (event == AppEvent.VOLUME_CHANGE) floatVolumeChanges++;
    }

    @Test
    public void aVolumeKeyReachesEachClientOnce_thenASystemVolumeChangeReachesTheVolumeService() throws Exception {
        // Reports ScriptService as running, so code that checks the running services finds it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(AppContext.get(), ScriptService.class);
        shadowOf((ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(running));
        Robolectric.buildService(FloatViewService.class).create();
        int[] scriptVolumeChanges = new int[1];
        BinderContentProvider.getBinderServer().bind(BinderServerImpl.KEY_SCRIPT_CLIENT, new IScriptClient.Stub() {
            public boolean isScriptRunning() { return true; }
            public void startScript(int scriptId) { }
            public void onVolumeChange(boolean isDown) { scriptVolumeChanges[0]++; }
            public void stopProcess() { }
            public void stopScript() { }
            public void stopAll() { }
        });
        // Registered only around the key event, so the system volume changes later in the test do
        // not add to floatVolumeChanges.
        EventBus.getDefault().register(this);
        IMotionEventRepository.Stub.asInterface(binder("_get_motion_event_receiver"))
                .onKeyEvent(0, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        shadowOf(Looper.getMainLooper()).idle();
        // A volume service the app started runs, as the system would run it.
        for (Intent started; (started = shadowOf(AppContext.getApplication()).getNextStartedService()) != null; ) {
            Robolectric.buildService(ScriptService.class, started).startCommand(0, 1);
        }
        EventBus.getDefault().unregister(this);
        // One each: a key passed to a client both directly and through the started service would
        // count 2.
        assertEquals(1, scriptVolumeChanges[0]);
        assertEquals(1, floatVolumeChanges);

        AudioManager audio = (AudioManager) AppContext.get().getSystemService(Context.AUDIO_SERVICE);
        // Sets music volume to 5 and then to 4, broadcasting after each, so the second change is a
        // step down.
        for (int volume = 5; volume >= 4; volume--) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
            AppContext.get().sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first service started after the queue was emptied, expected to be the volume-down
        // command to ScriptService.
        Intent volume = shadowOf(AppContext.getApplication()).getNextStartedService();
        assertEquals(ScriptService.class.getName(), volume.getComponent().getClassName());
        assertEquals("INTENT_VALUE_ON_VOLUME_DOWN", volume.getStringExtra("INTENT_KEY_VOLUME"));
    }
}
