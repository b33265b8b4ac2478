/*
 * Keeps the library's state in static volatile fields shared by every caller, and reports init and
 * environment changes to one optional listener.
 */
package com.syronix.baseutil;

import android.text.TextUtils;

import java.util.List;

/**
 * State of the app's base (anti-spam) library on this host: whether it is set up, the start time,
 * the server time it was last given and the moment the server environment changed. Events it
 * logs go to the listener set with {@link #setLogListener}.
 */
public final class BaseUtils {

    /** Receives the library's events (tag and parameters). */
    public interface LogListener {
        void onLog(String tag, String[] params);
    }

    private static volatile boolean initialized;
    private static volatile long startTime;
    private static volatile long serverTime;
    private static volatile long envChangedAt;
    private static volatile LogListener logListener;

    private BaseUtils() {
    }

    /**
     * Synchronized and one-shot: only the first call flips the flag and logs, so setStartTime must
     * run first if the logged start time is to be non-zero.
     */
    public static synchronized void init() {
        if (!initialized) {
            initialized = true;
            log("BASE_UTILS_INIT", "startTime", String.valueOf(startTime));
        }
    }

    public static boolean isEnabled() {
        return initialized;
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public static void setStartTime(long elapsedRealtime) {
        startTime = elapsedRealtime;
    }

    public static long getStartTime() {
        return startTime;
    }

    /** The server time last seen in a request. */
    public static void setTime(long time) {
        serverTime = time;
    }

    public static long getTime() {
        return serverTime;
    }

    /**
     * Records the moment and logs it on every call, not only the first.
     */
    public static void markEnvChanged(long elapsedRealtime) {
        envChangedAt = elapsedRealtime;
        log("BASE_UTILS_ENV_CHANGED", "at", String.valueOf(elapsedRealtime));
    }

    public static long getEnvChangedAt() {
        return envChangedAt;
    }

    /** The items joined with commas ("" for none). */
    public static String listToString(List<String> list) {
        // For ["a", "b"] the result is "a,b"; an empty list also gives "".
        return list == null ? "" : TextUtils.join(",", list);
    }

    private static void log(String tag, String... params) {
        // Reads the listener once into a local so that a concurrent setLogListener(null) cannot
        // clear it between the check and the call.
        LogListener l = logListener;
        if (l != null) {
            l.onLog(tag, params);
        }
    }
}
