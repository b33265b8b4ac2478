/*
 * Static forwarders from the NLog event API to the stats engine's singleton. Each logEvent
 * overload passes its arguments unchanged to the matching onEvent, with keyValues as a flat list
 * of alternating keys and values, as RecordStatus sends them.
 */
package com.dradenor.nlog.event;

import com.dradenor.nlog.core.NlogFacade;
import com.dradenor.stat.flag.StatFlags;

/**
 * NLog event facade; events go to the stats engine.
 */
public final class EventLogger {

    private EventLogger() {
    }

    public static final class StatEventLogger {

        private StatEventLogger() {
        }

        public static void logEvent(String eventId, String... keyValues) {
            com.dradenor.stat.core.EventLogger.INSTANCE.onEvent(eventId, keyValues);
        }

        public static void logEvent(String eventId, NlogFacade.NlogCallback callback) {
            com.dradenor.stat.core.EventLogger.INSTANCE.onEvent(eventId, callback);
        }

        public static void logEvent(String eventId, NlogFacade.NlogCallback callback, String... keyValues) {
            com.dradenor.stat.core.EventLogger.INSTANCE.onEvent(eventId, callback, keyValues);
        }

        /** number is the stat type; the event is dropped when that type is not reported. */
        public static void logEvent(String eventId, int number, String... keyValues) {
            // Only this overload filters: when StatFlags turns the type off, the call returns
            // without logging anything, while the other overloads always forward.
            if (StatFlags.shouldReport(number)) {
                com.dradenor.stat.core.EventLogger.INSTANCE.onEvent(eventId, keyValues);
            }
        }
    }
}
