/*
 * Wraps a native posture checker behind a long handle: initialize obtains the handle, getState,
 * reset and release pass it back, and release returns the wrapper to its uninitialized state with
 * handle -1.
 */
package com.syronix.controller.situp;

import com.syronix.count.situp.SitUpState;
import com.syronix.log.Logger;

public class SitUpControllerJNI {

    static {
        // Runs once, on first use of the class, before any handle is created.
        SitUpStrategyLibrary.loadLibrary("situp_stategy");
    }

    private static final Logger log = Logger.getLogger("SitUpControllerRust");

    // The posture library (libsitup_stategy) is reached through its stand-in on this host.
    private SitUpState nativeGetState(float[] mnnXYs, int length, long ptr) { return SitUpStrategyLibrary.nativeGetState(mnnXYs, length, ptr); }
    private long nativeInitialize() { return SitUpStrategyLibrary.nativeInitialize(); }
    private void nativeRelease(long ptr) { SitUpStrategyLibrary.nativeRelease(ptr); }
    private void nativeReset(long ptr) { SitUpStrategyLibrary.nativeReset(ptr); }

    /**
     * -1 marks that no handle is held.
     */
    long sitUpPtr = -1L;
    private boolean isInit = false;

    public SitUpControllerJNI() {

    }


    public SitUpState getState(float[] mnnXYs, int length) {
        SitUpState state =  nativeGetState(mnnXYs,length,sitUpPtr);
        log.debug("SitUpDebug, sitUpState,mIsHandRight:%b, mIsElbowRight:%b,mIsFootRight:%b",
                state.mIsHandRight, state.mIsElbowRight, state.mIsFootRight);
        return state;
    }

    public void initialize() {
        // Repeated calls keep the first handle instead of creating another.
        if (!isInit) {
            sitUpPtr = nativeInitialize();
        }
        isInit = true;
    }

    public void reset() {
        nativeReset(sitUpPtr);
    }

    public void release() {
        nativeRelease(sitUpPtr);
        isInit = false;
        // Cleared so a later initialize obtains a fresh handle.
        sitUpPtr = -1L;
    }
}
