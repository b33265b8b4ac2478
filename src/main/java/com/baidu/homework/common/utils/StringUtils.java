/*
 * Tests for null or zero-length text through Android's TextUtils.isEmpty.
 */
package com.baidu.homework.common.utils;

import android.text.TextUtils;

/**
 * String checks.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
