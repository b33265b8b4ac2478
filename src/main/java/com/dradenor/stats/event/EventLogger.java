package com.dradenor.stats.event;

/**
 * Event facade of the web screens and the Arc uploader; events go to the stats engine.
 */
public final class EventLogger {

    private EventLogger() {
    }

    public static final class StatEventLogger {

        private StatEventLogger() {
        }

        public static void log(String eventId, String... keyValues) {
            com.dradenor.stat.core.EventLogger.INSTANCE.onEvent(eventId, keyValues);
        }

        public static void logEvent(String eventId, String... keyValues) {
            com.dradenor.stat.core.EventLogger.INSTANCE.onEvent(eventId, keyValues);
        }
    }
}
