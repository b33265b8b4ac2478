// Stand-in for the native touch-target library libyuandizhiquanstrategy (the native methods of
// YuanDiZhiQuanController). No hit testing runs here: the target of a frame is the recorded values
// of its replay frame (com.syronix.ai.ReplayStream): target=<id> target_x=<x> target_y=<y>
// target_state=<0 waiting, 1 touched, 2 overtime> target_score=<score>. A frame without target=
// gives no target (null).
package com.syronix.controller.yuandizhiquan;

import com.syronix.ai.ReplayStream;

public class YuanDiZhiQuanStrategyLibrary {

    public static void loadLibrary(String name) {
        // Nothing to load: this class stands in for the library.
    }

    public synchronized void initialize() {
    }

    public synchronized void reset() {
    }

    public synchronized void release() {
    }

    public synchronized HitTarget getHitTarget(float[] nnResult, int leftWorkoutTime) {
        ReplayStream.Frame frame = ReplayStream.frameOfResult(nnResult);
        if (frame == null || !frame.has("target")) {
            return null;
        }
        HitTarget target = new HitTarget();
        target.setupData((int) frame.get("target", 0), frame.get("target_x", 0), frame.get("target_y", 0),
                (int) frame.get("target_state", 0), (int) frame.get("target_score", 0));
        return target;
    }
}
