package com.lanbefen.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the third-party analytics SDK: page visits and events are written to the log
 * instead of being sent to the SDK's service.
 */
public class AppCleaner {
    public static void onResume(Context context) {
        Log.d("AppCleaner", "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("AppCleaner", "pause " + context.getClass().getSimpleName());
    }

    /** Before the app kills its own process. */
    public static void cleanUp(Context context) {
        Log.d("AppCleaner", "kill process");
    }

    public static void track(Context context, String event) {
        Log.d("AppCleaner", "event " + event);
    }

    public static void trackWithParams(Context context, String event, Map params) {
        Log.d("AppCleaner", "event " + event + " " + params);
    }
}
