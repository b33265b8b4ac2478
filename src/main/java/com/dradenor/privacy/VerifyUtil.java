/*
 * Static format checks for device identifiers: MEID as 14 hex digits, IMEI as 15 decimal digits,
 * Android ID as 16 lowercase hex digits.
 */
package com.dradenor.privacy;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class VerifyUtil {
    private static final String INVALID_ANDROID_ID = "123456789123456";


    public static boolean verifyMeid(String meid) {
        // Upper-casing first lets lowercase hex pass; null input throws here.
        return Pattern.matches("[0-9A-F]{14}", meid.toUpperCase());
    }

    public static boolean verifyImei(String imei) {
        return Pattern.matches("[0-9]{15}", imei);
    }

    public static boolean verifyAndroidId(String androidId) {
        if (TextUtils.equals(androidId, INVALID_ANDROID_ID)) {
            return false;
        }
        return Pattern.matches("[0-9a-f]{16}", androidId);
    }

}
