/*
 * Passes the throwable unchanged to ExceptionReporter.report, so a null throwable is ignored there
 * too.
 */
package com.dradenor.base;

/** Reports a caught error; the same as {@link ExceptionReporter}. */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Throwable throwable) {
        ExceptionReporter.report(throwable);
    }
}
