/*
 * The private constructor stops any instance, so the class only serves as the home of
 * NlogCallback, which the callback overloads of the event logger take.
 */
package com.dradenor.nlog.core;

/**
 * Entry of the NLog events API; the events go to the stats engine (com.dradenor.stat.core.EventLogger).
 */
public final class NlogFacade {

    private NlogFacade() {
    }

    /**
     * Told once an event has been handed to the report URL: uploaded is true when the server
     * took it, false when it stays queued for the next try.
     */
    public interface NlogCallback {
        void onLogged(String eventId, boolean uploaded);
    }
}
