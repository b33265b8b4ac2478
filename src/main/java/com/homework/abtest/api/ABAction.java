/*
 * Value handed to ActionCallback.onAction for one changed key; it has no setters.
 */
package com.homework.abtest.api;

/**
 * An experiment whose value changed with the latest request: its key, the old value (null when
 * new) and the new value.
 */
public final class ABAction {

    private final String key;
    private final String oldValue;
    /**
     * oldValue is null both for a new key and for one whose previous value was null; newValue may
     * be null too.
     */
    private final String newValue;

    public ABAction(String key, String oldValue, String newValue) {
        this.key = key;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public String getKey() {
        return key;
    }

    public String getOldValue() {
        return oldValue;
    }

    public String getNewValue() {
        return newValue;
    }
}
