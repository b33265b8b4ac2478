/*
 * Writes error-level log lines under the tag ABLog, but only while the shared config's debug flag
 * is on.
 */
package com.homework.abtest;

import android.util.Log;

public final class AbLogger {
    public static final AbLogger instance = new AbLogger();

    private AbLogger() {
    }

    public final void logError(String message) {
        if (AbTestConfig.instance.isDebug()) {
            Log.e("ABLog", message);
        }
    }
}
