/*
 * Forwarder in another package from the stat forwarders: an id alone goes to StatTracker.onEvent,
 * and an id with parameters goes to onEventParams.
 */
package com.baidu.homework.common.statistics;

import com.baidu.homework.common.stat.StatTracker;

/**
 * Statistics events under another name; StatTracker sends them.
 */
public class StatisticsHelper {

    public static void onEvent(String eventId) {
        StatTracker.onEvent(eventId);
    }

    public static void onEventParams(String eventId, String... params) {
        StatTracker.onEventParams(eventId, params);
    }
}
