/*
 * Static bridge to EventLogger's single instance.
 */
package com.syronix.rlog.logger;

import com.dradenor.stat.core.EventLogger;

/**
 * Reports realtime-log events through the stats engine (event id = the event's name).
 */
public final class RLogcat {

    private RLogcat() {
    }

    public static boolean isEnabled() {
        return EventLogger.INSTANCE.isEnabled();
    }

    public static void report(BaseEvent event) {
        // Null events and null names are dropped silently; an empty name still goes through.
        if (event == null || event.getName() == null) {
            return;
        }
        EventLogger.INSTANCE.onEvent(event.getName(), event.toParams());
    }
}
