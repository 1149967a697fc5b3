package com.lanbefen.script2;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.veltevio.ipc.BaseProcessProviderImpl;
import com.veltevio.ipc.BinderContentProvider;
import com.veltevio.ipc.BinderServerImpl;
import com.veltevio.ipc.ScriptClientManager;
import com.veltevio.script.IFloatClient;

/**
 * The script process's service (routes script_service and volume_event_receiver): binds the
 * script client and the process's provider with the binder server and takes the engine's
 * broadcast notices. It hands volume keys to the script and float clients, and stops the script
 * when the user logs out. Stopping the service stops the script.
 */
public class ScriptService extends Service {
    private static ScriptRunnerListenerImp sRunnerListener;

    public static void sendStopCommand(Context context) {
        context.stopService(new Intent(context, ScriptService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (sRunnerListener == null) {
            sRunnerListener = new ScriptRunnerListenerImp(getApplicationContext());
        }
        BaseProcessProviderImpl.bindProcess(this, BinderServerImpl.KEY_SCRIPT_CLIENT, ScriptClientManager.getInstance());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (intent != null && "INTENT_VALUE_ON_VOLUME_CHANGE".equals(intent.getStringExtra("INTENT_KEY_FLOAT_COMMAND"))) {
                boolean volumeUp = "INTENT_VALUE_ON_VOLUME_UP".equals(intent.getStringExtra("INTENT_KEY_VOLUME"));
                ScriptClientManager.getInstance().onVolumeChange(!volumeUp);
                IFloatClient.Stub.asInterface(BinderContentProvider.getBinderServer().getService(BinderServerImpl.KEY_FLOAT_CLIENT)).onVolumeChange(volumeUp);
            } else if (intent != null && "INTENT_VALUE_LOGIN_OUT".equals(intent.getStringExtra("INTENT_KEY_USER_EVENT"))) {
                ScriptClientManager.getInstance().stopScript();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            ScriptClientManager.getInstance().stopScript();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
