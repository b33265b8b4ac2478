package com.dradenor.statistics.event;

/**
 * Event facade of the web screens; events go to the stats engine.
 */
public final class EventLogger {

    private EventLogger() {
    }

    public static final class StatEventLogger {

        private StatEventLogger() {
        }

        public static void logEvent(String eventId, String... keyValues) {
            com.dradenor.stat.core.EventLogger.INSTANCE.onEvent(eventId, keyValues);
        }
    }
}
