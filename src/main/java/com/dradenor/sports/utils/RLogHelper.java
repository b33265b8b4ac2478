/*
 * A static wrapper over RLogcat: isEnabled and report pass straight through. sendEvent reports
 * whatever the switch says, while sendEventIfEnabled checks the switch first. INSTANCE is the
 * single object, for callers that need an instance.
 */
package com.dradenor.sports.utils;

import com.syronix.rlog.logger.BaseEvent;
import com.syronix.rlog.logger.RLogcat;

/**
 * Sends realtime-log events of the screens.
 */
public final class RLogHelper {

    public static final RLogHelper INSTANCE = new RLogHelper();

    private RLogHelper() {
    }

    public static boolean isEnabled() {
        return RLogcat.isEnabled();
    }

    public static void sendEvent(BaseEvent event) {
        RLogcat.report(event);
    }

    /** Sends only while reporting is on. */
    public static void sendEventIfEnabled(BaseEvent event) {
        if (isEnabled()) {
            RLogcat.report(event);
        }
    }
}
