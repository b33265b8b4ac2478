/*
 * Forwards each log call unchanged to the shared EventLogger, so its odd-count label rule applies
 * to keyValues.
 */
package com.dradenor.stat.event;

/**
 * Event facade of the Arc log; events go to the stats engine.
 */
public final class StatReporter {

    private StatReporter() {
    }

    public static final class StatEventLogger {

        private StatEventLogger() {
        }

        public static void log(String eventId, String... keyValues) {
            com.dradenor.stat.core.EventLogger.INSTANCE.onEvent(eventId, keyValues);
        }
    }
}
