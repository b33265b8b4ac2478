/*
 * A single static null check that returns its argument, so it can guard a value inline in an
 * assignment or a call.
 */
package com.dradenor.router;

/**
 * Argument checks of the router.
 */
public final class BreakCount {

    private BreakCount() {
    }

    /**
     * Returns value; throws NullPointerException with message when it is null.
     */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
