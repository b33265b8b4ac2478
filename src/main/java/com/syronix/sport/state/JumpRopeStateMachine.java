/*
 * All static. init installs the listener and resets the state to 0 without notifying it. setState
 * is synchronized and skips equal values, so the listener hears each change once, on the setter's
 * thread, while the class lock is held.
 */
package com.syronix.sport.state;

/**
 * Process-wide sport state (an int, 0 = idle) with one listener that is told of every change.
 */
public class JumpRopeStateMachine {

    public interface StateListener {
        void onStateChanged(int state);
    }

    private static volatile StateListener listener;
    private static volatile int state;

    public static synchronized void init(StateListener stateListener) {
        listener = stateListener;
        state = 0;
    }

    public static synchronized void setState(int newState) {
        // Example: calling setState(2) twice notifies the listener only once.
        if (newState == state) {
            return;
        }
        state = newState;
        StateListener l = listener;
        if (l != null) {
            l.onStateChanged(newState);
        }
    }

    public static int getState() {
        return state;
    }
}
