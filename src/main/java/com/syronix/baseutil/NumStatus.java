/*
 * An eagerly created singleton that exposes two read-only values to callers deciding whether to
 * use the key.
 */
package com.syronix.baseutil;

/**
 * The content key of the base library and the status of loading it. The key comes from the
 * library's native part, which this host does not have: it stays empty with
 * {@link #STATUS_NOT_LOADED}, and callers fall back as for a failed load.
 */
public final class NumStatus {

    public static final int STATUS_NOT_LOADED = -1;
    public static final int STATUS_OK = 0;

    private static final NumStatus instance = new NumStatus();

    private volatile String key;
    private volatile int status = STATUS_NOT_LOADED;

    private NumStatus() {
    }

    public static NumStatus getInstance() {
        return instance;
    }

    /**
     * Nothing in this class assigns key or status, so getKey gives null and getStatus stays
     * STATUS_NOT_LOADED.
     */
    public String getKey() {
        return key;
    }

    public int getStatus() {
        return status;
    }
}
