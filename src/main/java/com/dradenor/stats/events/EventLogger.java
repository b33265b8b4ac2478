package com.dradenor.stats.events;

/**
 * Event facade of the AB test client; events go to the stats engine.
 */
public final class EventLogger {

    public static final EventLogger instance = new EventLogger();

    private EventLogger() {
    }

    public void report(String eventId) {
        com.dradenor.stat.core.EventLogger.INSTANCE.onEvent(eventId);
    }

    public void report(String eventId, String[] keyValues) {
        com.dradenor.stat.core.EventLogger.INSTANCE.onEvent(eventId, keyValues);
    }
}
