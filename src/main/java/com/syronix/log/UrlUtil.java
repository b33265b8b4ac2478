/*
 * Classifies URL strings by prefix and extracts their path, a slash-separated piece or the host,
 * giving false or an empty string for null or empty input.
 */
package com.syronix.log;

import android.net.Uri;
import android.text.TextUtils;

public class UrlUtil {

    /**
     * 是否http url
     * @param url
     * @return
     */
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("zyb://");
    }

    /**
     * 是否file: 开头 url
     * @param url
     * @return
     */
    public static boolean isFileUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Any text starting with "file" matches, with or without a colon.
        return url.startsWith("file");
    }

    /**
     * 是否file或http url
     * @param url
     * @return
     */
    public static boolean isResourceUrl(String url) {
        return isFileUrl(url) || isHttpUrl(url);
    }

    /**
     * 获取url path
     * @param url
     * @return
     */
    public static String getUrlPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            String path = Uri.parse(url).getPath();
            if(path != null) {
                return path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * getPathSegment
     * @param url
     * @return
     */
    public static String getPathSegment(String url) {
        String path = "";
        if (TextUtils.isEmpty(url)) {
            return path;
        }

        if (url.startsWith("/") && url.length() > 1) {
            url = url.substring(1);
        }

        String[] pris = url.split("/");
        if (pris.length > 2) {
            path = pris[2];
        }
        return path;
    }

    /**
     * getUrlHost
     * @param url
     * @return
     */
    public static String getUrlHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        String host = "";
        try {
            // getHost's result is returned as is, so a URL without a host yields null rather than
            // an empty string.
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }
}
