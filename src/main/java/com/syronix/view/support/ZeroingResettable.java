/*
 * Counts frames: next hands out the current number and then increments, so calls after a reset
 * return 0, 1, 2, and get reads the next number without moving it.
 */
package com.syronix.view.support;

/**
 * Frame counter that starts at zero and goes back to zero on reset.
 */
public class ZeroingResettable {
    private int value;

    public int next() {
        return value++;
    }

    public int get() {
        return value;
    }

    public void reset() {
        value = 0;
    }
}
