/*
 * Builds and inspects urls. encode form-encodes query values and appendParam uses it to add one
 * name=value pair. The checks test for absolute or blank urls, parseUrl splits out host and path,
 * and toImageUrl hands ids to ImageUrlUtils.
 */
package com.baidu.homework.common.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL helpers: form encoding of query values, absolute/empty checks, host split and image urls.
 */
public class UrlUtils {

    /** UTF-8 form encoding; null gives "". */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Form encoding turns a space into "+" rather than "%20", and turns "&", "=" and
            // non-ASCII chars into %XX UTF-8 escapes.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static boolean isAbsoluteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String s = url.toLowerCase();
        return s.startsWith("http://") || s.startsWith("https://");
    }

    public static boolean isEmptyUrl(String url) {
        // Whitespace-only text counts as empty, because the second test trims it first.
        return TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim());
    }

    /** (host, path) of a url; ("", "") when it can't be read. */
    public static Pair<String, String> parseUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            // A missing part, such as the host of a relative url, becomes "" rather than null.
            return new Pair<>(host == null ? "" : host, path == null ? "" : path);
        } catch (Throwable t) {
            return new Pair<>("", "");
        }
    }

    /** Adds name=value (encoded) to the url's query. */
    public static String appendParam(String url, String name, String value) {
        if (url == null) {
            return null;
        }
        // With no "?" the separator is "?", after a trailing "?" or "&" it is "", and otherwise it
        // is "&". Example: "a?x=1" with y and "b c" gives "a?x=1&y=b+c". Only the value is
        // encoded.
        String sep = url.contains("?") ? (url.endsWith("?") || url.endsWith("&") ? "" : "&") : "?";
        return url + sep + name + "=" + encode(value);
    }

    /** An image url: absolute, local and content urls stay; an image id is resolved by ImageUrlUtils. */
    public static String toImageUrl(String urlOrId) {
        return ImageUrlUtils.getUrl(urlOrId, false);
    }
}
