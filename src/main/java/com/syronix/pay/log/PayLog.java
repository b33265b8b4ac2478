/*
 * Static wrappers over android.util.Log under the tag "Pay"; String.valueOf turns a null message
 * into "null" instead of failing.
 */
package com.syronix.pay.log;

import android.util.Log;

import com.baidu.homework.base.AppContextHolder;

/**
 * Log lines of the payment code.
 */
public final class PayLog {

    public static final String TAG = "Pay";

    private PayLog() {
    }

    public static void logInfo(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void logError(Throwable e) {
        // A null throwable logs the text "null" with no stack.
        Log.e(TAG, e == null ? "null" : e.toString(), e);
    }

    /** The message with the call site's stack, so a log shows where it came from. */
    public static void logErrorWithTrace(String message) {
        Log.e(TAG, String.valueOf(message), new Throwable("trace"));
    }

    public static void logErrorIfDebug(String message) {
        // Logs only while the app reports debug; otherwise the message is dropped.
        if (AppContextHolder.isDebug()) {
            Log.e(TAG, String.valueOf(message));
        }
    }

    public static void logErrorFormat(String where, String message) {
        Log.e(TAG, where + ": " + message);
    }
}
