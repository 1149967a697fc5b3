/*
 * Formats file sizes in binary units and dates as yyyy-MM-dd, always in the US locale.
 */
package com.cooaay.utils;

import com.lanbefen.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class FormatUtils {
    /** Bytes as B, KB, MB or GB with one decimal above bytes. */
    public static String formatSize(long bytes) {
        String[] units = {"KB", "MB", "GB"};
        if (bytes < 1024) {
            return bytes + "B";
        }
        double size = bytes / 1024.0;
        int unit = 0;
        // Divides until the size is below 1024 or GB is reached: 1536 gives 1.5KB, 1048576 gives
        // 1.0MB, and anything past GB stays in GB, such as 2048.0GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    public static String formatDate(long ms) {
        return DateUtils.format(ms, new SimpleDateFormat("yyyy-MM-dd", Locale.US));
    }
}
