/*
 * Static shortcuts that send a per-call tag straight to LogManager's shared dispatcher, under the
 * same level and printer checks as TaggedLogger. No verbose or debug-with-throwable shortcut is
 * offered here.
 */
package com.dradenor.log;

public class LogUtils {

    public static void debug(final String tag, final String msg, Object... vas) {
        LogManager.dispatcher.debug(tag, msg, vas);
    }

    public static void info(final String tag, final String msg, Object... vas) {
        LogManager.dispatcher.info(tag, msg, vas);
    }

    public static void warn(final String tag, final String msg, Object... vas) {
        LogManager.dispatcher.warn(tag, msg, vas);
    }

    public static void error(final String tag, final String msg, Object... vas) {
        LogManager.dispatcher.error(tag, msg, vas);
    }

    public static void errorWithThrowable(final String tag, final Throwable error, final String msg, Object... vas) {
        // Takes the throwable before the message but passes it to the dispatcher after the
        // message.
        LogManager.dispatcher.errorWithThrowable(tag, msg, error, vas);
    }

    public static void logThrowable(final String tag, final Throwable error) {
        LogManager.dispatcher.logThrowable(tag, error);
    }
}
