/*
 * Static forwarder that can't be instantiated, named onEventParams like StatTracker; the key/value
 * array is handed over unchanged.
 */
package com.baidu.homework.common.stat;

/**
 * Event entry of the game port service: key/value pairs go to StatTracker.onEventParams.
 */
public final class StatisticsBase {

    private StatisticsBase() {
    }

    public static void onEventParams(String eventId, String... keyValues) {
        StatTracker.onEventParams(eventId, keyValues);
    }
}
