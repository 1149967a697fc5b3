package com.lanbefen.util;

import java.util.Locale;

/** Text formatting the screens share. */
public class StringUtils {
    /** String.format in the device's locale. */
    public static String format(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }
}
