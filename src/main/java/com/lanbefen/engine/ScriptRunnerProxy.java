/*
 * Abstract bridge between the app and the script engine. A concrete subclass answers script
 * lookups, inserts, updates, refreshes, login checks and loads, and handles the engine's
 * callbacks. Each new instance replaces the static current one that getCurrent returns. With
 * receiveBroadcasts, it registers a receiver for the engine callback action that forwards every
 * intent to onCallback, and release unregisters that receiver.
 */
package com.lanbefen.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.xxscript.engine.ScriptEngineRunnerListener;

/**
 * The app's side of the script engine: answers what the engine asks about scripts and login, and
 * takes its notices, the ones the engine broadcasts (ScriptLoader.ACTION_ENGINE_CALLBACK) too when
 * made with receiveBroadcasts. The engine asks the one made last.
 */
public abstract class ScriptRunnerProxy {
    /**
     * Every constructor overwrites this, and nothing here clears it, so it keeps the last proxy
     * made even after release.
     */
    private static ScriptRunnerProxy current;
    protected final Context context;
    /**
     * Main-thread handler that subclasses use to post work onto the UI thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver receiver;

    public ScriptRunnerProxy(Context context, boolean receiveBroadcasts) {
        this.context = context;
        current = this;
        if (receiveBroadcasts) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onCallback(intent);
                }
            };
            IntentFilter filter = new IntentFilter(ScriptLoader.ACTION_ENGINE_CALLBACK);
            // Android 13 and later take an explicit export flag here; RECEIVER_EXPORTED lets
            // broadcasts sent from outside this app arrive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
    }

    public static ScriptRunnerProxy getCurrent() {
        return current;
    }

    /** Stops taking the engine's broadcasts. */
    public void release() {
        // The null check makes a second release, or a release on a proxy made without broadcasts,
        // do nothing.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public abstract boolean checkScript(Object scriptEntry);

    public abstract boolean updateScript(Object scriptEntry, boolean isMarkedAsFavorite);

    public abstract boolean insertScript(Object scriptEntry);

    public abstract Object getScript(int scriptId);

    public abstract Object refreshScript(Object scriptEntry);

    public abstract void onEngineCallback(int cmd, ScriptEngineRunnerListener.OnCallbackListener callbackListener, Object... objects);

    public abstract void onCallback(Intent intent);

    public abstract boolean checkLogin();

    public abstract ScriptLoader.ScriptLoadResult loadScript(int scriptId);
}
