/*
 * Collects one request's measurements as string pairs in a LinkedHashMap, so toString lists them
 * in the order the keys were first put; put returns this for chaining, and getValues hands out the
 * map itself rather than a copy.
 */
package com.dradenor.perf.monitor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What was measured for one HTTP request, by key: url, method, code, costMs, error.
 */
public final class PreStatus {

    private final Map<String, String> values = new LinkedHashMap<>();

    public PreStatus put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String get(String key) {
        return values.get(key);
    }

    public Map<String, String> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
