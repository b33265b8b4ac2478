/*
 * A static class that is never instantiated and passes an event id and its alternating key and
 * value strings unchanged to StatTracker.
 */
package com.dradenor.sports.stats;

import com.baidu.homework.common.stat.StatTracker;

/**
 * Event entry of the home screens: key/value pairs go to StatTracker.onEventParams.
 */
public final class StatsLogger {

    private StatsLogger() {
    }

    public static void log(String eventId, String... keyValues) {
        StatTracker.onEventParams(eventId, keyValues);
    }
}
