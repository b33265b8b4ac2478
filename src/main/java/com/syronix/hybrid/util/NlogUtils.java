package com.syronix.hybrid.util;

import com.baidu.homework.common.stat.StatTracker;

/**
 * Sends a stat event with optional key/value pairs.
 */
public final class NlogUtils {

    private NlogUtils() {
    }

    public static void statNlog(String event, String... params) {
        if (params == null || params.length == 0) {
            StatTracker.onEvent(event);
        } else {
            StatTracker.onEventParams(event, params);
        }
    }
}
