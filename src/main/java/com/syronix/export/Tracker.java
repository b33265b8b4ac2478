package com.syronix.export;

/** Sends the hybrid module's stat events. */
public interface Tracker {
    void track(String event, String... params);
}
