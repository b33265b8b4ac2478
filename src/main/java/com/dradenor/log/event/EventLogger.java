package com.dradenor.log.event;

/**
 * Event facade used by startup code; events go to the stats engine.
 */
public final class EventLogger {

    public static final EventLogger INSTANCE = new EventLogger();
    public static final EventLogger statLogger = INSTANCE;

    private EventLogger() {
    }

    /** values: key/value pairs, or a label followed by pairs. */
    public void log(String eventId, String... values) {
        com.dradenor.stat.core.EventLogger.INSTANCE.onEvent(eventId, values);
    }
}
