/*
 * Static forwarder that can't be instantiated, with two names for one call.
 */
package com.baidu.homework.common.stat;

/**
 * Event entry of the sport screens: key/value pairs go to StatTracker.onEventParams.
 */
public final class StatisticsHelper {

    private StatisticsHelper() {
    }

    public static void onEvent(String eventId, String... keyValues) {
        StatTracker.onEventParams(eventId, keyValues);
    }

    /**
     * Same call as onEvent above; both names reach StatTracker.onEventParams with the same array.
     */
    public static void onEventParams(String eventId, String... keyValues) {
        StatTracker.onEventParams(eventId, keyValues);
    }
}
