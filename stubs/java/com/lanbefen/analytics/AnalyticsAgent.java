package com.lanbefen.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the third-party analytics SDK: page visits and events are written to the log
 * instead of being sent to the SDK's service.
 */
public class AnalyticsAgent {
    public static void onResume(Context context) {
        Log.d("AnalyticsAgent", "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d("AnalyticsAgent", "pause " + context.getClass().getSimpleName());
    }

    /** Before the app kills its own process. */
    public static void onKillProcess(Context context) {
        Log.d("AnalyticsAgent", "kill process");
    }

    public static void track(Context context, String event) {
        Log.d("AnalyticsAgent", "event " + event);
    }

    public static void trackWithParams(Context context, String event, Map params) {
        Log.d("AnalyticsAgent", "event " + event + " " + params);
    }
}
