/*
 * Forwards an action name, with the app-wide context from AppContext, to AnalyticsBridge, so
 * callers need no Context of their own.
 */
package com.cooaay.common;

import com.lanbefen.report.engine.AnalyticsBridge;
import com.lanbefen.util.AppContext;

/** Counts a user action by name in the app's analytics. */
public class ActionTracker {
    public static void track(String action) {
        AnalyticsBridge.track(AppContext.getContext(), action);
    }
}
