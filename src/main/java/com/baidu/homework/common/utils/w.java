package com.baidu.homework.common.utils;

import android.text.TextUtils;

/**
 * Text helpers under their short (minified) name as some request models and plugins call them:
 * b = URL-encode a query value, j = empty check.
 */
public class w {

    public static String b(String value) {
        return UrlUtils.encode(value);
    }

    public static boolean j(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
