package com.homework.abtest;

import com.dradenor.stat.core.EventLogger;

public final class AbTestStats {
    public static final AbTestStats instance = new AbTestStats();

    private AbTestStats() {
    }

    public final void reportKey(String str) {
        EventLogger.INSTANCE.onEvent(str);
        AbLogger.instance.logError("AbTestStat  key " + str);
    }

    /**
     * The info is sent under the "experimentinfo" attribute. The log line appears only in debug
     * mode.
     */
    public final void reportKeyInfo(String str, String str2) {
        EventLogger.INSTANCE.onEvent(str, new String[] {
                "experimentinfo", str2
         });
         AbLogger.instance.logError("AbTestStat  key " + str + "  info: " + str2);
    }
}
