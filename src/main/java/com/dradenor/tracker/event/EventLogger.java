package com.dradenor.tracker.event;

/**
 * Event facade of the Kotlin stat helpers (StatUtilsKt); events go to the stats engine.
 */
public final class EventLogger {

    public static final Companion Companion = new Companion();

    private EventLogger() {
    }

    public static final class Companion {

        private Companion() {
        }

        public void log(String eventId) {
            com.dradenor.stat.core.EventLogger.INSTANCE.onEvent(eventId);
        }

        public void logWithArgs(String eventId, String... keyValues) {
            com.dradenor.stat.core.EventLogger.INSTANCE.onEvent(eventId, keyValues);
        }
    }
}
