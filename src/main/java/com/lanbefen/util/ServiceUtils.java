package com.lanbefen.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

public class ServiceUtils {
    /** Whether the service is running in one of the app's processes. */
    public static boolean isServiceRunning(Context context, ComponentName service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.equals(info.service)) {
                return true;
            }
        }
        return false;
    }
}
