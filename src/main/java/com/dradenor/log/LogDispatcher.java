/*
 * Central log router shared by LogManager, LogUtils and TaggedLogger. Each level method first
 * checks isLoggable, which requires both a priority at or above minLevel and at least one
 * registered printer. It then formats the message once and hands it to every printer in
 * registration order. Printers are deduplicated by name through Printer.equals.
 */
package com.dradenor.log;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

class LogDispatcher {

    private volatile int minLevel = Integer.MAX_VALUE;
    /**
     * Copy-on-write, so dispatch iterates a snapshot while printers are added on other threads.
     */
    private final CopyOnWriteArrayList<Printer> printers = new CopyOnWriteArrayList<>();
    private volatile boolean enabled = false;

    void setMinLevel(final int minLevel) {
        this.minLevel = minLevel;
    }

    private void updateEnabled() {
        enabled = !printers.isEmpty();
    }

    boolean addPrinter(final Printer printer) {
        try {
            // Rejects a printer whose name matches one already registered, and returns false.
            return printers.addIfAbsent(printer);
        } finally {
            // Runs in finally so the enabled flag tracks the list even if the add throws.
            updateEnabled();
        }
    }

    private void dispatch(final int level, final String tag, String msg, Throwable error, Object... vas) {
        msg = formatMessage(msg, vas);
        for (final Printer printer : printers) {
            printer.print(level, tag, msg, error);
        }
    }

    private String formatMessage(String msg, Object... vas) {
        // Formats only when arguments are given, so a message containing % with no arguments is
        // printed verbatim instead of being parsed.
        if (vas != null && vas.length > 0) {
            msg = String.format(msg, vas);
        }
        return msg;
    }

    private boolean isLoggable(final int level) {
        // Example: with minLevel set to Log.WARN (5), info (4) is dropped while warn and error
        // pass.
        return level >= minLevel && enabled;
    }

    public void verbose(final String tag, final String msg, Object... vas) {
        if (!isLoggable(Log.VERBOSE)) {
            return;
        }
        dispatch(Log.VERBOSE, tag, msg, null, vas);
    }

    public void debug(final String tag, final String msg, Object... vas) {
        if (!isLoggable(Log.DEBUG)) {
            return;
        }
        dispatch(Log.DEBUG, tag, msg, null, vas);
    }

    public void debugWithThrowable(final String tag, final String msg, Throwable error, Object... vas) {
        if (!isLoggable(Log.DEBUG)) {
            return;
        }
        dispatch(Log.DEBUG, tag, msg, error, vas);
    }

    public void info(final String tag, final String msg, Object... vas) {
        if (!isLoggable(Log.INFO)) {
            return;
        }
        dispatch(Log.INFO, tag, msg, null, vas);
    }

    public void warn(final String tag, final String msg, Object... vas) {
        if (!isLoggable(Log.WARN)) {
            return;
        }
        dispatch(Log.WARN, tag, msg, null, vas);
    }

    public void error(final String tag, final String msg, Object... vas) {
        if (!isLoggable(Log.ERROR)) {
            return;
        }
        dispatch(Log.ERROR, tag, msg, null, vas);
    }

    public void errorWithThrowable(final String tag, final String msg, final Throwable error, Object... vas) {
        if (!isLoggable(Log.ERROR)) {
            return;
        }
        dispatch(Log.ERROR, tag, msg, error, vas);
    }

    public void logThrowable(final String tag, final Throwable error) {
        if (!isLoggable(Log.ERROR)) {
            return;
        }
        // No arguments are passed, so the fixed message skips formatting.
        dispatch(Log.ERROR, tag, "error:", error);
    }
}
