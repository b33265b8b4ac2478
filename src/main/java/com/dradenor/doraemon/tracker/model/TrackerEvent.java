package com.dradenor.doraemon.tracker.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One tracked user action: an event id, the element key, the page it happened on and extra
 * parameters.
 */
public class TrackerEvent {

    private final String eventId;
    private final String key;
    private String page = "";
    private final Map<String, String> params = new LinkedHashMap<>();

    public TrackerEvent(String eventId, String key) {
        this.eventId = eventId;
        this.key = key;
    }

    public String getEventId() {
        return eventId;
    }

    public String getKey() {
        return key;
    }

    public String getPage() {
        return page;
    }

    public TrackerEvent setPage(String page) {
        this.page = page == null ? "" : page;
        return this;
    }

    public TrackerEvent put(String name, String value) {
        params.put(name, value);
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
