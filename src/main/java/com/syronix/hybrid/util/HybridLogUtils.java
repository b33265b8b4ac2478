package com.syronix.hybrid.util;

import android.util.Log;

/**
 * Log lines of the hybrid module.
 */
public final class HybridLogUtils {

    public static final String TAG = "Hybrid";

    private HybridLogUtils() {
    }

    public static void e(String message) {
        Log.e(TAG, message == null ? "null" : message);
    }

    public static void d(String message) {
        Log.d(TAG, message == null ? "null" : message);
    }
}
