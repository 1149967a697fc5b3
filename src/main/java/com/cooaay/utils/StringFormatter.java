/*
 * Text helpers: HTML turned into styled text, and counts shortened in units of ten thousand.
 */
package com.cooaay.utils;

import android.text.Html;
import android.text.Spanned;

import java.util.Locale;

public class StringFormatter {
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html);
    }

    /** Counts from ten thousand up in units of 万 with one decimal. */
    public static String formatCount(long count) {
        // 12345 gives 1.2万, and 9999 stays 9999.
        return count < 10000 ? String.valueOf(count) : String.format(Locale.US, "%.1f万", count / 10000f);
    }
}
