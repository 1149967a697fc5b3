/*
 * Handles start commands for the float view, and binds this process's float client once, when the
 * service is created. Each start is read by its INTENT_KEY_FLOAT_COMMAND extra. The toast command
 * shows the text carried in the intent. A start with no extras at all shows float view 120001. A
 * start with other extras does nothing.
 */
package com.lanbefen.module.float_view;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanbefen.module.float_view.model.LanbefenFloatClientImpl;
import com.lanbefen.util.ToastUtils2;
import com.lanbefen.window.FloatWindowManager;
import com.veltevio.ipc.BaseProcessProviderImpl;
import com.veltevio.ipc.BinderServerImpl;

/**
 * The float view service (route float_view_service). Started bare when a game is opened, it shows
 * the small point over the game; the script side starts it with a command to show a toast.
 */
public class FloatViewService extends Service {

    /** Binds the float client, which hears the script's run, and the process's provider. */
    @Override
    public void onCreate() {
        super.onCreate();
        BaseProcessProviderImpl.bindProcess(BinderServerImpl.KEY_FLOAT_CLIENT, LanbefenFloatClientImpl.getInstance());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The platform can hand this method a null intent, so the command lookup guards for it
        // before reading extras.
        String command = intent == null ? null : intent.getStringExtra("INTENT_KEY_FLOAT_COMMAND");
        if ("INTENT_VALUE_SHOW_TOAST".equals(command)) {
            ToastUtils2.show(intent.getStringExtra("INTENT_VALUE_TOAST_CONTENT"));
        } else if (intent == null || intent.getExtras() == null || intent.getExtras().isEmpty()) {
            FloatWindowManager.getInstance().getViewManager().show(120001);
        }
        // START_NOT_STICKY means that if the process is killed, the service is not recreated until
        // something starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
