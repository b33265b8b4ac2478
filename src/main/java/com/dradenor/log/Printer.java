/*
 * Base class for log outputs whose identity is their name, which LogDispatcher relies on to skip
 * duplicate printers.
 */
package com.dradenor.log;

public abstract class Printer {

    /**
     * These abstract methods are package-private, so subclasses can only be written in this
     * package.
     */
    abstract void print(final int level, final String tag, final String msg, final Throwable error);

    abstract String getName();

    @Override
    public final boolean equals(final Object obj) {
        if (obj instanceof Printer) {
            if (obj == this) {
                return true;
            }

            final Printer printer = (Printer) obj;
            return getName().equals(printer.getName());
        } else {
            return false;
        }
    }
}
