/*
 * Splits a minute count into whole days, hours and leftover minutes and writes only the non-zero
 * parts, so 60 reads as one hour with no minutes part.
 */
package com.lanbefen.script2;

/** A script's time left, as days, hours and minutes: 1500 minutes read "1天1小时". */
public class TimeFormatter {
    public static String format(long minutes) {
        long days = minutes / (24 * 60);
        long hours = minutes % (24 * 60) / 60;
        long rest = minutes % 60;
        StringBuilder text = new StringBuilder();
        if (days > 0) {
            text.append(days).append("天");
        }
        if (hours > 0) {
            text.append(hours).append("小时");
        }
        // The minutes part is forced when nothing else was written, so 0 gives a zero-minute text
        // instead of an empty string.
        if (rest > 0 || text.length() == 0) {
            text.append(rest).append("分钟");
        }
        return text.toString();
    }
}
