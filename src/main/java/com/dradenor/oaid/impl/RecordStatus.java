/*
 * Turns the steps of an OAID request into "oaid_status" stats events, each carrying the step as
 * the enum constant's name.
 */
package com.dradenor.oaid.impl;

import com.dradenor.stat.core.EventLogger;

/**
 * Records the steps of an OAID request as the stats event "oaid_status" (step, and for the
 * final result limited / supported / permission-request-supported).
 */
final class RecordStatus {

    /**
     * Constant names are sent as they are, so renaming one changes the value seen in the stats.
     * The order does not matter, since ordinals are never used.
     */
    enum BreakCount {
        OAID_REQUEST_FIRST,
        OAID_REQUEST_FINAL,
        EXP_HOST_ACTIVITY_NULL,
        EXP_NO_CONTENT_TITLE,
        START_SHOW_PERMISSION_DIALOG,
        CANCEL_DIALOG,
        CONFIRM_DIALOG,
        REQUEST_PERMISSION,
        PERMISSION_GRANTED,
        PERMISSION_DENY,
        PERMISSION_ASK_AGAIN,
        OAID_INVOKE_FINISH
    }

    private RecordStatus() {
    }

    static void record(BreakCount step) {
        EventLogger.INSTANCE.onEvent("oaid_status", "step", step.name());
    }

    static void record(BreakCount step, boolean limited, boolean supported, boolean permissionRequestSupported) {
        // Every value is sent as text, for example step OAID_REQUEST_FINAL, limited false,
        // supported true, permission false.
        EventLogger.INSTANCE.onEvent("oaid_status", "step", step.name(),
                "limited", String.valueOf(limited), "supported", String.valueOf(supported),
                "permission", String.valueOf(permissionRequestSupported));
    }
}
