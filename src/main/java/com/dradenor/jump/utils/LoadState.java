/*
 * Holds a process-wide ready flag and an integer state in static fields behind a singleton, so
 * every caller shares the same values. The predicates split state into negative, zero and
 * positive.
 */
package com.dradenor.jump.utils;

public final class LoadState {

    public static final LoadState INSTANCE = new LoadState();
    private static boolean ready;
    /**
     * Starts at -2, and reset restores -2, for which isStateValid is false.
     */
    private static int state = -2;

    private LoadState() {
    }

    public final void setReady(boolean value) {
        ready = value;
    }

    public final boolean isReady() {
        return ready;
    }

    public final void setState(int value) {
        state = value;
    }

    public final int getState() {
        return state;
    }

    public final boolean isStateValid() {
        return state >= 0;
    }

    public final boolean isStateIdle() {
        return state == 0;
    }

    public final boolean isStateActive() {
        return state > 0;
    }

    public final void reset() {
        ready = false;
        state = -2;
    }
}
