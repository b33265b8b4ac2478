/*
 * Static forwarder that can't be instantiated; unlike its siblings it takes a plain array, so
 * callers build the String[] themselves.
 */
package com.baidu.homework.common.stat;

/**
 * Event entry of the sport lab views: key/value pairs go to StatTracker.onEventParams.
 */
public final class StatisticsLogger {

    private StatisticsLogger() {
    }

    public static void log(String eventId, String[] keyValues) {
        StatTracker.onEventParams(eventId, keyValues);
    }
}
