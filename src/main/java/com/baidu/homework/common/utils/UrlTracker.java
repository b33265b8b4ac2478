/*
 * Holds one process-wide url string. volatile makes a set on one thread visible to reads on
 * others, the last set wins, and the value is null until the first set.
 */
package com.baidu.homework.common.utils;

/**
 * The url of the web page on screen now (set by the screens that show one), for error reports.
 */
public class UrlTracker {

    private static volatile String currentUrl;

    public static void setCurrentUrl(String url) {
        currentUrl = url;
    }

    public static String getCurrentUrl() {
        return currentUrl;
    }
}
