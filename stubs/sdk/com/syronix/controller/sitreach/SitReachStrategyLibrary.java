// Stand-in for the native sit-and-reach library libsitreachstrategy (the native methods of
// SitReachController). No measuring runs here: the state of a frame is the recorded values of its
// replay frame (com.syronix.ai.ReplayStream): distance=<hand to foot> leg=1 (legs straight)
// reach=<score>. Missing values read as 0.
package com.syronix.controller.sitreach;

import com.syronix.ai.ReplayStream;
import com.syronix.count.sitreach.SitReachState;

public class SitReachStrategyLibrary {
    private int bodyHeight;

    public static void loadLibrary(String name) {
        // Nothing to load: this class stands in for the library.
    }

    public synchronized void initialize(int bodyHeight) {
        this.bodyHeight = bodyHeight;
    }

    public synchronized void release() {
    }

    public synchronized void reset() {
    }

    public synchronized void setRealBodyHeight(int bodyHeight) {
        this.bodyHeight = bodyHeight;
    }

    public synchronized int getBodyHeight() {
        return bodyHeight;
    }

    public synchronized SitReachState getState(float[] mnnXYs, int length) {
        ReplayStream.Frame frame = ReplayStream.frameOfResult(mnnXYs);
        if (frame == null) {
            return new SitReachState(0, false, 0);
        }
        return new SitReachState(frame.get("distance", 0), frame.get("leg", 0) == 1, (int) frame.get("reach", 0));
    }
}
