// Stand-in for the native jump-rope counting library libjumpstrategy (the native methods of
// JumpRopeController). No counting runs here: each frame fed through addBodyPoints is matched to
// its recorded replay frame (com.syronix.ai.ReplayStream) and the library's answers are the
// recorded values of the latest frame fed:
//   count=N       getJumpNum        (cumulative jumps)
//   interrupts=N  getInterruptNum   (cumulative interruptions)
//   status=1      getJumpUpStats    (1 = body going up)
//   frames=N      getJumpFrameCostNums (frames the last jump took)
// A value not written in the file reads as 0 / false. initialize() starts from nothing fed.
package com.syronix.controller.jump.jumprope;

import com.syronix.ai.ReplayStream;

public class JumpStrategyLibrary {
    private ReplayStream.Frame current;

    public static void loadLibrary(String name) {
        // Nothing to load: this class stands in for the library.
    }

    public synchronized void initialize() {
        current = null;
    }

    public synchronized void release() {
        current = null;
    }

    public synchronized boolean addBodyPoints(int frameWidth, int frameHeight, float[] bodyPos, int posSize, long timestamp) {
        current = ReplayStream.frameOfResult(bodyPos);
        return current != null;
    }

    public synchronized int getJumpNum() {
        return current == null ? 0 : (int) current.get("count", 0);
    }

    public synchronized int getInterruptNum() {
        return current == null ? 0 : (int) current.get("interrupts", 0);
    }

    public synchronized boolean getJumpUpStats() {
        return current != null && current.get("status", 0) == 1;
    }

    public synchronized int getJumpFrameCostNums() {
        return current == null ? 0 : (int) current.get("frames", 0);
    }
}
