/*
 * Logs a caught throwable at warning level and then posts it to CrashReport as a caught exception.
 * Any throwable from that call is swallowed, so the failure does not reach the caller.
 */
package com.dradenor.base;

import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Reports a caught exception: it is logged and handed to the crash reporter as a caught
 * exception (dropped there when the reporter is not set up).
 */
public final class ExceptionReporter {

    private static final String TAG = "ExceptionReporter";

    private ExceptionReporter() {
    }

    public static void report(Throwable throwable) {
        // Null is dropped before logging, so neither Log nor CrashReport sees it.
        if (throwable == null) {
            return;
        }
        Log.w(TAG, "caught exception", throwable);
        try {
            CrashReport.postCatchedException(throwable);
        } catch (Throwable ignored) {
            // the crash reporter is not initialised
        }
    }
}
