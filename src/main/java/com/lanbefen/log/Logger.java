/*
 * Static log facade whose many method names all lead to write. write prints to Android's log at
 * DEBUG, INFO or ERROR and, when file logging is on, also appends a line to files/log.txt.
 */
package com.lanbefen.log;

import android.util.Log;

/** The app's log: Android's log, and a copy in a file under the app's files when enabled. */
public class Logger {
    public static boolean verbose = false;
    private static boolean fileLogEnabled = false;

    public static void setFileLogEnabled(boolean enabled) { fileLogEnabled = enabled; }

    public static void log(String tag, String msg) { write(Log.DEBUG, tag, msg); }

    /**
     * log with a Throwable writes at ERROR, unlike log with a message, which writes at DEBUG;
     * debug with a Throwable stays at DEBUG.
     */
    public static void log(String tag, Throwable t) { write(Log.ERROR, tag, Log.getStackTraceString(t)); }

    public static void d(String tag, String msg) { write(Log.DEBUG, tag, msg); }

    public static void debug(String tag, String msg) { write(Log.DEBUG, tag, msg); }

    public static void debug(String tag, Throwable t) { write(Log.DEBUG, tag, Log.getStackTraceString(t)); }

    public static void info(String tag, String msg) { write(Log.INFO, tag, msg); }

    public static void e(String tag, String msg) { write(Log.ERROR, tag, msg); }

    public static void e(String tag, Throwable t) { write(Log.ERROR, tag, Log.getStackTraceString(t)); }

    public static void error(String tag, String msg) { write(Log.ERROR, tag, msg); }

    public static void error(String tag, Throwable t) { write(Log.ERROR, tag, Log.getStackTraceString(t)); }

    /**
     * Both logError and logException delegate to error, so they log at ERROR with the full stack
     * trace.
     */
    public static void logError(String tag, Throwable t) { error(tag, t); }

    public static void logException(String tag, Throwable t) { error(tag, t); }

    private static void write(int priority, String tag, String msg) {
        // Log.println rejects a null message, so null is replaced by the text "null".
        if (msg == null) msg = "null";
        Log.println(priority, tag, msg);
        // File logging is also skipped until AppContext has a context, so early messages reach
        // only the system log.
        if (fileLogEnabled && com.lanbefen.util.AppContext.getContext() != null) {
            java.io.File file = new java.io.File(com.lanbefen.util.AppContext.getContext().getFilesDir(), "log.txt");
            // The file is opened in append mode for every message and closed right away. Each line
            // is epoch milliseconds, a space, the tag, a colon and the message. Write failures are
            // dropped, so logging never throws.
            try (java.io.FileWriter writer = new java.io.FileWriter(file, true)) {
                writer.write(System.currentTimeMillis() + " " + tag + ": " + msg + "\n");
            } catch (java.io.IOException ignored) {
            }
        }
    }
}
