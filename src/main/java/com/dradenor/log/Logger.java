/*
 * Tag-free logging API: each call supplies only the message, optional format arguments and, in
 * some methods, a throwable that comes first.
 */
package com.dradenor.log;

public interface Logger {

    void verbose(final String msg, Object... vs);

    void logThrowable(final Throwable throwable);

    void debugWithThrowable(Throwable error, final String msg, Object... vs);

    void debug(final String msg, Object... vs);

    void errorWithThrowable(Throwable e, final String msg, Object... vs);

    void info(final String msg, Object... vs);

    void warn(final String msg, Object... vs);

    void error(final String msg, Object... vs);
}
