// Stand-in for the native sit-up posture library libsitup_stategy (the native methods of
// SitUpControllerJNI). No posture check runs here: the state of a frame is the recorded values of
// its replay frame (com.syronix.ai.ReplayStream): hand=1 elbow=1 foot=1 (missing = 0 = not right).
// Instances are numbered handles, as the native pointers were.
package com.syronix.controller.situp;

import com.syronix.ai.ReplayStream;
import com.syronix.count.situp.SitUpState;

import java.util.concurrent.atomic.AtomicLong;

public class SitUpStrategyLibrary {
    private static final AtomicLong NEXT = new AtomicLong(1);

    public static void loadLibrary(String name) {
        // Nothing to load: this class stands in for the library.
    }

    public static long nativeInitialize() {
        return NEXT.getAndIncrement();
    }

    public static void nativeRelease(long ptr) {
    }

    public static void nativeReset(long ptr) {
    }

    public static SitUpState nativeGetState(float[] mnnXYs, int length, long ptr) {
        ReplayStream.Frame frame = ReplayStream.frameOfResult(mnnXYs);
        if (frame == null) {
            return new SitUpState(false, false, false);
        }
        return new SitUpState(frame.get("hand", 0) == 1, frame.get("elbow", 0) == 1, frame.get("foot", 0) == 1);
    }
}
