/*
 * Static facade: d and e forward to whichever Logger is current, and that starts as an anonymous
 * Logger that uses only the default methods. setLogger ignores null, so the logger is never null
 * and callers need no check.
 */
package com.syronix.sport.log;

/**
 * Log sink of the sport engine. The app may set its own Logger; every method of Logger writes to
 * android.util.Log unless overridden.
 */
public class SportLog {

    public interface Logger {
        default void d(String tag, String message) {
            // A null message is written as the text "null".
            android.util.Log.d(tag, message == null ? "null" : message);
        }

        default void e(String tag, String message) {
            android.util.Log.e(tag, message == null ? "null" : message);
        }
    }

    private static volatile Logger logger = new Logger() {
    };

    public static void setLogger(Logger newLogger) {
        if (newLogger != null) {
            logger = newLogger;
        }
    }

    public static Logger getLogger() {
        return logger;
    }

    public static void d(String tag, String message) {
        logger.d(tag, message);
    }

    public static void e(String tag, String message) {
        logger.e(tag, message);
    }
}
