/*
 * Writes each message to Logcat at the given priority, appending the throwable's stack trace after
 * " Desc: " when a throwable is present.
 */
package com.dradenor.log;

import android.util.Log;

/**
 * Prints a log message in Logcat.
 */
class LogcatPrinter extends Printer {

    @Override
    public void print(final int priority, final String tag, final String message, final Throwable e) {
        Log.println(priority, tag, e == null ? message : message + " Desc: " + Log.getStackTraceString(e));
    }

    @Override
    public String getName() {
        return "LogcatPrinter";
    }
}
