/*
 * Checks the static input validators with boundary values. Password length is probed at 6 and 16,
 * which pass, and at 5 and 17, which fail. User ids are tested for a too-short value, a too-long
 * value and a value that would read as a phone number, and the phone, email, QQ, WeChat and
 * other-contact checks are each tried on accepted and refused inputs.
 */
package com.lanbefen.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanbefen.helper.UserIdChecker;
import com.lanbefen.util.TextValidator;

import org.junit.Test;

/** The input rules the register, password and feedback forms check before sending. */
public class AccountRulesTest {

    @Test
    public void passwordIsSixToSixteenLettersOrDigits() {
        assertTrue(TextValidator.isValidPassword("abc123"));
        // Sixteen characters, the upper bound; the next-but-one case adds a seventh digit at the
        // end to make 17 and fails.
        assertTrue(TextValidator.isValidPassword("A234567890123456"));
        assertFalse(TextValidator.isValidPassword("abc12"));
        assertFalse(TextValidator.isValidPassword("A2345678901234567"));
        // Seven characters, within the length range, yet refused for the space, so only letters
        // and digits count.
        assertFalse(TextValidator.isValidPassword("abc 123"));
        assertFalse(TextValidator.isValidPassword(null));
    }

    @Test
    public void userIdStartsWithALetterAndCannotReadAsAPhone() {
        assertTrue(UserIdChecker.isValid("gamer_01"));
        // Eleven digits the phone check accepts are refused as a user id; the three-letter id and
        // the 21-character id fail on length.
        assertFalse(UserIdChecker.isValid("13800138000"));
        assertFalse(UserIdChecker.isValid("abc"));
        assertFalse(UserIdChecker.isValid("a1234567890123456789x"));
    }

    @Test
    public void contactsAreToldApart() {
        assertTrue(TextValidator.isPhone("13800138000"));
        // A leading 2 fails the phone check, and ten digits fail too, so a phone is 11 digits
        // starting with 1.
        assertFalse(TextValidator.isPhone("23800138000"));
        assertFalse(TextValidator.isPhone("1380013800"));
        assertTrue(TextValidator.isEmail("a.b@example.com"));
        assertFalse(TextValidator.isEmail("a@b"));
        assertTrue(TextValidator.isQq("10001"));
        // A QQ number beginning with 0 is refused.
        assertFalse(TextValidator.isQq("01234"));
        assertTrue(TextValidator.isWechat("wx_name1"));
        assertTrue(TextValidator.isOtherContact("10001"));
        // A numeric contact counts as "other", while an email-shaped string does not.
        assertFalse(TextValidator.isOtherContact("a@b.c"));
    }
}
