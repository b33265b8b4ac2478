/*
 * Forwards an event name and its key-value argument list unchanged to EventReporter.reportEvent.
 */
package com.dradenor.jump.utils;

/** Event sending of the session view model; events go through EventReporter. */
public final class JumpStat {
    private JumpStat() {
    }

    public static void send(String event, String... args) {
        EventReporter.reportEvent(event, args);
    }
}
