/*
 * Formats a count of seconds as minutes and seconds. It also reads query parameters from a Uri,
 * falling back to the caller's default when the Uri or the parameter is absent.
 */
package com.dradenor.jump.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.common.utils.NumberParser;

import java.util.Arrays;

public final class UriTimeUtils {

    public static final UriTimeUtils INSTANCE = new UriTimeUtils();

    private UriTimeUtils() {
    }

    public final String formatTime(int second) {
        int minutes = second / 60;
        // Minutes get two digits from 10 up and no padding below that: 75 gives "1:15", 605 gives
        // "10:05".
        String format = String.format((minutes >= 10 ? "%02d" : "%01d") + ":%02d", Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(second % 60)}, 2));
        return format;
    }

    public final String getUriParam(Uri uri, String key, String defaultValue) {
        if (uri != null) {
            String queryParameter = uri.getQueryParameter(key);
            if (queryParameter != null) {
                return queryParameter;
            }
        }
        return defaultValue;
    }

    public final int getUriIntParam(Uri uri, String key, int defaultValue) {
        String queryParameter;
        if (uri == null || (queryParameter = uri.getQueryParameter(key)) == null) {
            return defaultValue;
        }
        if (TextUtils.isEmpty(queryParameter)) {
            return defaultValue;
        }
        // Text with any non-digit, including a sign as in "-3", gives the default.
        if (!TextUtils.isDigitsOnly(queryParameter)) {
            return defaultValue;
        }
        return NumberParser.parseIntSafe(queryParameter);
    }
}
