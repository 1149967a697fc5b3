/*
 * Starts one AppServer per test class on a free port, serving the data in AppServer.DATA_FILE, and
 * points the app's server setting at it through a system property; the server is stopped once the
 * class is done. Subclasses reach the running server through the shared static field to read
 * issued SMS codes or stored entries and to seed data. waitFor is the common way to wait for
 * asynchronous work: it polls a condition while running the main looper. Reply records a request's
 * callback, and login registers a fresh account and saves its user as the signed-in session.
 */
package com.lanbefen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanbefen.config.ServerUrls;
import com.lanbefen.proto.ApiResponse;
import com.lanbefen.protocol.ProtoResult;
import com.lanbefen.protocol.RequestCallback;
import com.lanbefen.server.AppServer;
import com.lanbefen.user.RegisterApi;
import com.lanbefen.user.UserSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.concurrent.Callable;

/**
 * Base of the tests against the server stand-in: each test class starts one on a free port with
 * its data file, and the app's server setting points at it.
 */
public abstract class TestServer {
    /**
     * Static, so every test in a subclass shares one server and its stored accounts; test methods
     * use distinct names for that reason.
     */
    protected static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick any free port, which is why the address is read back from
        // the server rather than fixed.
        server = new AppServer(0, AppServer.DATA_FILE);
        // Set before any test runs, so requests built from ServerUrls go to this server.
        System.setProperty(ServerUrls.SERVER_PROPERTY, server.address());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Deadline 20_000_000_000 ns, which is 20 s; nanoTime is used because it is monotonic and
        // unaffected by wall-clock changes.
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            // Runs everything posted to the main looper so far, such as request callbacks; the
            // short sleep then gives background work time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Records a request's outcome; await() runs the main looper until one arrives. */
    public static class Reply implements RequestCallback {
        /**
         * await returns once either field is set, so callers read the one they expect.
         */
        public ProtoResult success, error;

        public void onProgress(int progress, int total) {
        }

        public void onSuccess(ProtoResult result) {
            success = result;
        }

        public void onError(ProtoResult result) {
            error = result;
        }

        public Reply await() throws Exception {
            waitFor(() -> success != null || error != null);
            return this;
        }
    }

    /** Registers an account on the stand-in and keeps its session, as the register screens do. */
    public static void login(final String name) throws Exception {
        Reply reply = new Reply();
        RegisterApi.register(name, "secret1", "", "", reply);
        // The name is saved as the account id beside the user info from a successful register
        // answer.
        UserSession.saveUser(((ApiResponse.RegisterResponse) reply.await().success.data).getUserInfo(), name);
    }
}
