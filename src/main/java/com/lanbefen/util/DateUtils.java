package com.lanbefen.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates for the screens; times are milliseconds since the epoch. */
public class DateUtils {
    public static String format(long time, SimpleDateFormat format) {
        return format.format(new Date(time));
    }

    public static String formatDate(long time, SimpleDateFormat format) {
        return format(time, format);
    }

    public static String formatTime(long time) {
        return format(time, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH));
    }
}
