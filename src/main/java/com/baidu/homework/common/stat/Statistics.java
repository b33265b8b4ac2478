/*
 * Static forwarder that can't be instantiated; the varargs array is passed on unchanged, so an
 * odd-length list reaches StatTracker as is.
 */
package com.baidu.homework.common.stat;

/**
 * Event entry of the quick-login helpers: key/value pairs go to StatTracker.onEventParams.
 */
public final class Statistics {

    private Statistics() {
    }

    public static void onEvent(String eventId, String... keyValues) {
        StatTracker.onEventParams(eventId, keyValues);
    }
}
