/*
 * Builds an event incrementally and records it through the shared EventLogger on every add,
 * resending all pairs gathered so far.
 */
package com.dradenor.tracker.event;

import java.util.ArrayList;
import java.util.List;

/**
 * An event built up key by key; each add/put records the event with all values so far, so
 * the last call carries the full set.
 */
public final class EventLog {

    private final String eventId;
    private final List<String> values = new ArrayList<>();

    private EventLog(String eventId) {
        this.eventId = eventId;
    }

    public static EventLog create(String eventId) {
        return new EventLog(eventId);
    }

    public EventLog add(String key, Object value) {
        values.add(key);
        values.add(String.valueOf(value));
        // Example: create("e").add("a", 1).add("b", 2) records two events, {a: 1} then {a: 1, b:
        // 2}. The array always has even length, so no label is set; a null value is sent as
        // "null".
        com.dradenor.stat.core.EventLogger.INSTANCE.onEvent(eventId, values.toArray(new String[0]));
        return this;
    }

    public EventLog put(String key, Object value) {
        return add(key, value);
    }
}
