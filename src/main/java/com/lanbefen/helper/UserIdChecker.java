package com.lanbefen.helper;

import java.util.regex.Pattern;

/**
 * The rule for an account name chosen at registration.
 */
public class UserIdChecker {
    /**
     * One letter, then 3 to 19 more characters. a1_b passes at four characters, while 1abc fails
     * on its first character.
     */
    private static final Pattern USER_ID = Pattern.compile("[A-Za-z][A-Za-z0-9_]{3,19}");

    /** 4 to 20 letters, digits or '_', starting with a letter (so that it never reads as a phone number). */
    public static boolean isValid(String userId) {
        return userId != null && USER_ID.matcher(userId).matches();
    }
}
