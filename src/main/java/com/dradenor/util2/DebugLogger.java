/*
 * Singleton wrapper around android.util.Log whose debug and error calls write only when the
 * constant enabled flag is true; because that flag is false, both calls do nothing.
 */
package com.dradenor.util2;

import android.util.Log;

public final class DebugLogger {
    public static final DebugLogger INSTANCE = new DebugLogger();
    private static final boolean enabled = false;

    private DebugLogger() {}

    public final void debug(String str, String str2) {
        if (enabled) {
            Log.d(str, str2);
        }
    }

    public final void error(String str, String str2) {
        if (enabled) {
            Log.e(str, str2);
        }
    }
}
