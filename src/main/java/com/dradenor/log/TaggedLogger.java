/*
 * Logger bound to one tag that forwards every call to the shared LogDispatcher, which decides
 * whether anything is printed. LogManager.getLogger creates a new one on each call. Configuration
 * changes made later still apply, because the dispatcher is shared.
 */
package com.dradenor.log;

class TaggedLogger implements Logger {
    private final String tag;
    private final LogDispatcher delegate;

    TaggedLogger(String tag, LogDispatcher delegate) {
        this.tag = tag;
        this.delegate = delegate;
    }

    @Override
    public void verbose(String s, Object... objects) {
        delegate.verbose(tag, s, objects);
    }

    @Override
    public void debug(String s, Object... objects) {
        delegate.debug(tag, s, objects);
    }

    @Override
    public void debugWithThrowable(Throwable e, String s, Object... objects) {
        // Reorders the arguments: Logger takes the throwable first, while the dispatcher takes it
        // after the message.
        delegate.debugWithThrowable(tag, s, e, objects);
    }

    @Override
    public void info(String s, Object... objects) {
        delegate.info(tag, s, objects);
    }

    @Override
    public void warn(String s, Object... objects) {
        delegate.warn(tag, s, objects);
    }

    @Override
    public void error(String s, Object... objects) {
        delegate.error(tag, s, objects);
    }

    @Override
    public void errorWithThrowable(Throwable throwable, String s, Object... objects) {
        delegate.errorWithThrowable(tag, s, throwable, objects);
    }

    @Override
    public void logThrowable(Throwable throwable) {
        delegate.logThrowable(tag, throwable);
    }
}
