package com.lanbefen.report.engine;

import android.content.Context;

import com.lanbefen.analytics.AnalyticsAgent;

import java.util.Map;

/**
 * Forwards every tracked event to AnalyticsAgent; the event id arrives as a decimal string.
 */
public class AnalyticsBridge {

    /**
     * 统计总分发逻辑
     */
    public static void track(Context context, String event) {

        AnalyticsAgent.track(context, event);
    }

    public static void trackWithParams(Context context, String event, Map params) {

        AnalyticsAgent.trackWithParams(context, event, params);
    }
}
