/*
 * Static forwarder that can't be instantiated; the varargs array goes on as is, so pairing keys
 * with values is up to the caller.
 */
package com.baidu.homework.common.stat;

/**
 * Event entry of the photo screens: key/value pairs go to StatTracker.onEventParams.
 */
public final class StatLogger {

    private StatLogger() {
    }

    public static void onEvent(String eventId, String... keyValues) {
        StatTracker.onEventParams(eventId, keyValues);
    }
}
