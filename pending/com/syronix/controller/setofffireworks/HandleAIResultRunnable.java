/*
 * Packages one handleAIResult outcome for later execution on whatever thread runs it. The
 * constructor sets each field once, so the controller receives the index, timestamp and flag as
 * they were at construction. The listener and results objects are stored by reference and are not
 * copied.
 */
package com.syronix.controller.setofffireworks;

import com.syronix.game.fireworks.LightingFireworksResults;
import com.syronix.sport.FullJumpListener;

/**
 * Runnable capturing a listener, index, timestamp, results and success flag. When run, it hands
 * them unchanged to SetOffFireWorksController._lambda$handleAIResult$3.
 */
public final class HandleAIResultRunnable implements Runnable {
    public final FullJumpListener fullJumpListener;
    public final int index;
    public final long timestamp;
    public final LightingFireworksResults lightingFireworksResults;
    public final boolean success;

    public HandleAIResultRunnable(FullJumpListener fullJumpListener, int index, long timestamp, LightingFireworksResults lightingFireworksResults, boolean success) {
        this.fullJumpListener = fullJumpListener;
        this.index = index;
        this.timestamp = timestamp;
        this.lightingFireworksResults = lightingFireworksResults;
        this.success = success;
    }

    @Override
    public final void run() {
        // This is a static call, and nothing is checked for null here, so any null reaches the
        // controller as given.
        SetOffFireWorksController._lambda$handleAIResult$3(this.fullJumpListener, this.index, this.timestamp, this.lightingFireworksResults, this.success);
    }
}
