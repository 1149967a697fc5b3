/*
 * Binds the process with a null key and client when created, and asks the system to recreate it
 * after a kill; it offers no binder of its own.
 */
package com.lanbefen.module.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.veltevio.ipc.BaseProcessProviderImpl;

/**
 * The main process's service (route main_service), started with the app: binds the process's
 * provider, through which the binder server's user events reach this process's listeners, so the
 * user events it is started with arrive that way too.
 */
public class MainService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        BaseProcessProviderImpl.bindProcess(null, null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after a kill, which runs onCreate and
        // its binding again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
