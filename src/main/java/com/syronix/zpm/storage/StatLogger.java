/*
 * Builds one stat event by chaining put calls and sends it with send; keys and values go into one
 * flat list, key then value, which StatReporter gets as an array.
 */
package com.syronix.zpm.storage;

import com.syronix.crash.StatReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stat events of the module manager: an event name with key/value pairs, sent through
 * {@link StatReporter}.
 */
public final class StatLogger {

    private final String event;
    private final List<String> params = new ArrayList<>();

    private StatLogger(String event) {
        this.event = event;
    }

    public static StatLogger event(String name) {
        return new StatLogger(name);
    }

    public StatLogger put(String key, String value) {
        params.add(key);
        // A null value is sent as an empty string, so the list keeps its key, value pairing.
        params.add(value == null ? "" : value);
        return this;
    }

    public void send() {
        StatReporter.reportEvent(event, params.toArray(new String[0]));
    }
}
