/*
 * Reports experiment keys as analytics events and echoes each report to the debug log.
 */
package com.homework.abtest;

import com.dradenor.stat.core.EventLogger;

public final class AbTestStats {
    public static final AbTestStats instance = new AbTestStats();

    private AbTestStats() {
    }

    public final void reportKey(String key) {
        EventLogger.INSTANCE.onEvent(key);
        AbLogger.instance.logError("AbTestStat  key " + key);
    }

    /**
     * Sends the info as the value of an extra pair named experimentinfo, alongside the event key.
     */
    public final void reportKeyInfo(String key, String info) {
        EventLogger.INSTANCE.onEvent(key, new String[] {
                "experimentinfo", info
         });
         AbLogger.instance.logError("AbTestStat  key " + key + "  info: " + info);
    }
}
