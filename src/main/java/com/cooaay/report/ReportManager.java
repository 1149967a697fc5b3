package com.cooaay.report;

import com.lanbefen.log.Logger;

/** Records data the app could not use, such as a download task without a package, in the app's log. */
public class ReportManager {
    public static void report(String message) {
        Logger.error("ReportManager", message);
    }
}
