/*
 * Static helpers that read one query parameter from a URL string. Every typed getter goes through
 * getValue and falls back to its default when the value is missing or does not parse.
 */
package com.syronix.page.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads query parameters of a page URL.
 */
public final class UrlParamUtils {

    private UrlParamUtils() {
    }

    /** Whether the URL has a scheme (http:, https:, file:, zyb: ...). */
    public static boolean isAbsoluteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A relative path such as "/a/b?x=1" has no scheme, so it gives false.
        return Uri.parse(url).getScheme() != null;
    }

    public static String getValue(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            // Uri's getQueryParameter throws on opaque URIs such as "mailto:a?b=1", so those give
            // null here before that call.
            if (uri.isOpaque()) {
                return null;
            }
            return uri.getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean contains(String url, String key) {
        // A key present with an empty value, as in "?x=", gives "" and so counts as contained.
        return getValue(url, key) != null;
    }

    public static String getString(String url, String key, String defaultValue) {
        String value = getValue(url, key);
        return value == null ? defaultValue : value;
    }

    public static int getInt(String url, String key, int defaultValue) {
        String value = getValue(url, key);
        if (value == null) {
            return defaultValue;
        }
        try {
            // The value is trimmed first, so " 12 " gives 12. "1.5" or a number past the int range
            // throws and gives the default.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** "1" and "true" are true, "0" and "false" are false, anything else gives the default. */
    public static boolean getBoolean(String url, String key, boolean defaultValue) {
        String value = getValue(url, key);
        if (value == null) {
            return defaultValue;
        }
        // The value is trimmed, and the words are matched ignoring case: " TRUE " is true.
        value = value.trim();
        if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
            return false;
        }
        return defaultValue;
    }

    public static boolean isTrue(String url, String key) {
        return getBoolean(url, key, false);
    }
}
