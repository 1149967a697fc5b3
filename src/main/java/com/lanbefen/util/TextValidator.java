package com.lanbefen.util;

import java.util.regex.Pattern;

/**
 * Format rules of what users type: passwords, phone numbers and the contacts a feedback carries.
 */
public class TextValidator {
    private static final Pattern PASSWORD = Pattern.compile("[A-Za-z0-9]{6,16}");
    private static final Pattern PHONE = Pattern.compile("1[0-9]{10}");
    private static final Pattern QQ = Pattern.compile("[1-9][0-9]{4,10}");
    private static final Pattern WECHAT = Pattern.compile("[A-Za-z][-_A-Za-z0-9]{5,19}");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+");

    /** 6 to 16 letters or digits. */
    public static boolean isValidPassword(String text) {
        return matches(PASSWORD, text);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhone(String text) {
        return matches(PHONE, text);
    }

    /** A QQ number: 5 to 11 digits, not starting with 0. */
    public static boolean isQq(String text) {
        return matches(QQ, text);
    }

    /** A WeChat id: 6 to 20 letters, digits, '-' or '_', starting with a letter. */
    public static boolean isWechat(String text) {
        return matches(WECHAT, text);
    }

    public static boolean isEmail(String text) {
        return matches(EMAIL, text);
    }

    /** A contact that is neither phone nor email: a QQ number or a WeChat id. */
    public static boolean isOtherContact(String text) {
        return isQq(text) || isWechat(text);
    }

    private static boolean matches(Pattern pattern, String text) {
        return text != null && pattern.matcher(text).matches();
    }
}
