package com.lanbefen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanbefen.config.ServerUrls;
import com.lanbefen.server.AppServer;

import java.util.concurrent.Callable;

/** What the tests against the server stand-in share. */
public final class TestServer {

    /** Starts the stand-in on a free port with its data file and points the app's server setting at it. */
    public static AppServer start() throws Exception {
        AppServer server = new AppServer(0, AppServer.DATA_FILE);
        System.setProperty(ServerUrls.SERVER_PROPERTY, server.address());
        return server;
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
