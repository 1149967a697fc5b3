/*
 * Acts on start intents and cannot be bound. onStartCommand reads a command extra and either
 * passes a volume key to both clients or stops the script on logout. onDestroy stops the script
 * and releases the runner listener created in onCreate. The static stop commands look up the
 * script client through BinderContentProvider on every call.
 */
package com.lanbefen.script2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.veltevio.ipc.BaseProcessProviderImpl;
import com.veltevio.ipc.BinderContentProvider;
import com.veltevio.ipc.BinderServerImpl;
import com.veltevio.ipc.ScriptClientManager;
import com.veltevio.script.IBinderServer;
import com.veltevio.script.IFloatClient;
import com.veltevio.script.IScriptClient;

/**
 * The script process's service (routes script_service and volume_event_receiver): binds the
 * script client and the process's provider with the binder server and takes the engine's
 * broadcast notices. It hands volume keys to the script and float clients and stops the script
 * when the user logs out. Its static commands reach the running script through the script client
 * that the script process binds to the binder server.
 */
public class ScriptService extends Service {
    private ScriptRunnerListenerImp runnerListener;

    /** Stops the running script, if there is one. */
    public static void sendStopCommand(Context context) {
        try {
            // The server or the client may be absent, and either null means nothing happens; the
            // isScriptRunning check keeps stopScript from being sent when no script runs.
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
        // Posted on the main looper, so it runs one second later on the main thread, whichever
        // thread called it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                sendStopCommand(context);
            }
        }, 1000);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        runnerListener = new ScriptRunnerListenerImp(getApplicationContext());
        // Registers this process's script client under KEY_SCRIPT_CLIENT, which sendStopCommand
        // later looks up through the binder server.
        BaseProcessProviderImpl.bindProcess(BinderServerImpl.KEY_SCRIPT_CLIENT, ScriptClientManager.getInstance());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null && "INTENT_VALUE_ON_VOLUME_CHANGE".equals(intent.getStringExtra("INTENT_KEY_FLOAT_COMMAND"))) {
                // Any value other than the up value counts as down. The script client gets the
                // inverse of the float client's flag, so for an up key the script sees false and
                // the float client sees true.
                boolean volumeUp = "INTENT_VALUE_ON_VOLUME_UP".equals(intent.getStringExtra("INTENT_KEY_VOLUME"));
                ScriptClientManager.getInstance().onVolumeChange(!volumeUp);
                IFloatClient.Stub.asInterface(BinderContentProvider.getBinderServer().getService(BinderServerImpl.KEY_FLOAT_CLIENT)).onVolumeChange(volumeUp);
            } else if (intent != null && "INTENT_VALUE_LOGIN_OUT".equals(intent.getStringExtra("INTENT_KEY_USER_EVENT"))) {
                ScriptClientManager.getInstance().stopScript();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_NOT_STICKY: if the process is killed, the service is not restarted until another
        // command arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            ScriptClientManager.getInstance().stopScript();
        } catch (Exception e) {
            e.printStackTrace();
        }
        runnerListener.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
