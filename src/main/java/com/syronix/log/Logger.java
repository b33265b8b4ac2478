package com.syronix.log;

import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Tagged logger of the sport engine. Every method takes a message that is either plain text or a
 * String.format pattern with its arguments.
 */
public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(String tag) {
        return new Logger(tag);
    }

    public static Logger create(String tag) {
        return new Logger(tag);
    }

    /** Logs without a tag instance, under the tag "SportDebug". */
    public static void log(String format, Object... args) {
        Log.d("SportDebug", format(format, args));
    }

    static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    public String getTag() {
        return tag;
    }

    public void debug(String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public void debugFormat(String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public void info(String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public void warn(String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public void w(String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public void error(String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public void e(String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    /** Counter/checkpoint trace: logged at debug level. */
    public void c(String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public void print(String message) {
        Log.d(tag, message == null ? "null" : message);
    }

    public void printf(String format, Object... args) {
        Log.d(tag, format(format, args));
    }
}
