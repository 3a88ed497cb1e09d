/*
 * Accepts any non-empty string of exactly 11 characters; the characters themselves are not
 * checked.
 */
package com.obbevel.mygold.utils;

import android.text.TextUtils;

public class PhoneNumberValidator {
    public static boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return phone.length() == 11;
    }
}
