package com.lanbefen.script2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veltevio.ipc.BinderContentProvider;
import com.veltevio.ipc.BinderServerImpl;
import com.veltevio.script.IBinderServer;
import com.veltevio.script.IScriptClient;

/**
 * Commands to the script running for the game, sent through the script client that the script
 * process binds to the binder server.
 */
public class ScriptService {
    /** Stops the running script, if there is one. */
    public static void sendStopCommand(Context context) {
        try {
            IBinderServer server = BinderContentProvider.getBinderServer();
            IScriptClient client = server == null ? null
                    : IScriptClient.Stub.asInterface(server.getService(BinderServerImpl.KEY_SCRIPT_CLIENT));
            if (client != null && client.isScriptRunning()) {
                client.stopScript();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Stops the running script a second later, after the screen that asked has moved on. */
    public static void sendDelayedStopCommand(final Context context) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sendStopCommand(context);
            }
        }, 1000);
    }
}
