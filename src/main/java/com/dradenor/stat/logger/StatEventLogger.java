/*
 * Singleton that hands every onEvent call unchanged to the shared EventLogger, including its
 * odd-count label rule.
 */
package com.dradenor.stat.logger;

/**
 * Event facade of the network helpers; events go to the stats engine.
 */
public final class StatEventLogger {

    public static final StatEventLogger INSTANCE = new StatEventLogger();

    private StatEventLogger() {
    }

    public void onEvent(String eventId, String... keyValues) {
        com.dradenor.stat.core.EventLogger.INSTANCE.onEvent(eventId, keyValues);
    }
}
