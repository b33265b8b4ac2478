/*
 * A string map with a chained put. LinkedHashMap keeps keys in the order they were first put, so
 * toString lists them that way, and a repeated key keeps its place.
 */
package com.syronix.perf;

import java.util.LinkedHashMap;
import java.util.Map;

/** What the request performance check noted about one URL (url, timings, result), by key. */
public class UrlInfo {

    private final Map<String, String> values = new LinkedHashMap<>();

    public UrlInfo put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public Map<String, String> getValues() {
        // Returns the live map, not a copy.
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
