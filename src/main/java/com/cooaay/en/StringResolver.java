/*
 * Each method returns its argument unchanged, null included, so resolve, decode and transform give
 * callers the same string.
 */
package com.cooaay.en;

/**
 * Resolves the app's hidden strings. The literals passed here were blanked in this source, so it
 * returns what it is given; what needs the hidden text is named in the README.
 */
public class StringResolver {
    public static String resolve(String text) { return text; }

    public static String decode(String text) { return text; }

    public static String transform(String text) { return text; }
}
