package com.lanbefen.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates for the screens; times are milliseconds since the epoch. */
public class DateUtils {
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm";

    public static String format(long time, SimpleDateFormat format) {
        return format.format(new Date(time));
    }

    public static String formatDate(long time, SimpleDateFormat format) {
        return format(time, format);
    }

    public static String formatTime(long time) {
        return format(time, new SimpleDateFormat(DEFAULT_FORMAT, Locale.ENGLISH));
    }

    /** A time in seconds since the epoch, in the given pattern. */
    public static String formatDate(String pattern, int seconds) {
        return format(seconds * 1000L, new SimpleDateFormat(pattern, Locale.ENGLISH));
    }
}
