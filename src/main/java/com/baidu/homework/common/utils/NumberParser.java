/*
 * Converts strings to int or long without throwing: null, empty or unparsable input yields the
 * caller's default, or 0 for the Safe variants, and the parse exception's stack trace is printed.
 */
package com.baidu.homework.common.utils;

import android.text.TextUtils;

/**
 * 字符串转数字工具类
 */
public class NumberParser {
    public static int parseIntSafe(String value) {
        return parseIntOrDefault(value, 0);
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // Accepts only an optional sign and decimal digits, so "12.5", " 7" or "3000000000"
            // fall back to the default.
            return Integer.parseInt(value);
        } catch (Throwable t) {
            t.printStackTrace();
            return defaultValue;
        }
    }

    public static long parseLongSafe(String value) {
        return parseLongOrDefault(value, 0);
    }

    public static long parseLongOrDefault(String value, long defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value);
        } catch (Throwable t) {
            t.printStackTrace();
            return defaultValue;
        }
    }
}
