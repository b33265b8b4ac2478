/*
 * Checks text for emptiness, all-digit content and a mobile-number shape, and hex-encodes MD5
 * digests. The String md5 encodes its text as UTF-8 and passes the bytes to the byte-array md5.
 */
package com.baidu.homework.common.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Text checks and the MD5 digest.
 */
public class TextUtil {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** Only ASCII digits, at least one. */
    public static boolean isNumeric(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only ASCII '0' to '9' pass, so a sign, space, point or full-width digit makes the
            // text non-numeric.
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(CharSequence text) {
        // Example: "12345678901" has 11 chars, starts with '1' and is all digits, so it passes.
        // "+8612345678" also has 11 chars but fails on its first char.
        return text != null && text.length() == 11 && text.charAt(0) == '1' && isNumeric(text);
    }

    /** Lower-case hex MD5 of the UTF-8 bytes; "" for null. */
    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest(data);
            StringBuilder sb = new StringBuilder(d.length * 2);
            for (byte b : d) {
                // Each byte gives two hex digits, high nibble first. The & 0xf drops sign bits, so
                // byte -93 (0xa3) gives "a3", and the 16-byte digest becomes 32 chars.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure yields "", the same result as a null string.
            return "";
        }
    }
}
