/*
 * Wraps one native game handle behind a single lock so it can be created, driven and freed safely
 * from several threads. initialize stores the handle only while none exists. The other public
 * methods run only when the handle is nonzero; otherwise they do nothing or return null, 0 or
 * false. release frees the native game and zeroes the handle, so later calls become no-ops until
 * initialize is called again.
 */
package com.syronix.controller.stepcolorblocks;

import com.syronix.game.stepcolorblock.StepColorBlockResult;
import com.syronix.view.ShaderScaleUtil;
import com.syronix.view.ProgressState2;

public final class StepColorBlocksJniDelegate {
    private final StepColorBlocksJni mJni = new StepColorBlocksJni();

    private final Object mGameMgrPtrLock = new Object();
    /**
     * Zero means no native game exists; it is read and written only while holding mGameMgrPtrLock,
     * since isInitialized is called only inside those blocks.
     */
    private long mGameMgrPtr;

    private boolean isInitialized() {
        return mGameMgrPtr != 0;
    }

    public final StepColorBlockResult getGameResult(float[] modelPoints) {
        StepColorBlockResult result = null;
        synchronized (mGameMgrPtrLock) {
            if (isInitialized()) {
                // The result stays null when no native game exists, so callers must handle a null
                // return.
                result = nativeGetGameResult(mGameMgrPtr, modelPoints);
            }
        }
        return result;
    }

    public final void suspend() {
        synchronized (mGameMgrPtrLock) {
            if (isInitialized()) {
                nativeSuspend(mGameMgrPtr);
            }
        }
    }

    public final void resume() {
        synchronized (mGameMgrPtrLock) {
            if(isInitialized()) {
                nativeResume(mGameMgrPtr);
            }
        }
    }

    public final void reset() {
        synchronized (mGameMgrPtrLock) {
            if(isInitialized()) {
                nativeReset(mGameMgrPtr);
            }
        }
    }

    public final void release() {
        synchronized (mGameMgrPtrLock) {
            if(isInitialized()) {
                nativeRelease(mGameMgrPtr);
                // Zeroing after the native release stops any later call from passing the freed
                // handle and lets initialize create a fresh game.
                mGameMgrPtr = 0;
            }
        }
    }

    public final void initialize(int width, int height, int type) {
        synchronized (mGameMgrPtrLock) {
            // A second initialize while a game exists is ignored, so the first width, height and
            // type stay in force.
            if(mGameMgrPtr == 0) {
                // Play area bounds as ratios of the view size
                int boxHeight = ProgressState2.DEFAULT_SIZE;
                int totalHeight = ShaderScaleUtil.scaleSize(height);
                // The top edge is the view height minus the box height and the scaled height; for
                // example height 1000, box 100 and scaled 200 give offsetY 700.
                int offsetY = height - boxHeight - totalHeight;
                // The bounds go to the native code as fractions of the view: left 0, bottom
                // box/height, right 1 and top offsetY/height (0.1 and 0.7 in the example); a width
                // or height of zero makes these float divisions NaN or infinite rather than
                // throwing.
                mGameMgrPtr = nativeInitialize(0 * 1.0f / width, boxHeight * 1.0f / height,
                        (width + 0) * 1.0f / width, offsetY * 1.0f / height, type);
            }
        }
    }

    public final int getDuration() {
        synchronized (mGameMgrPtrLock) {
            if(isInitialized()) {
                return nativeGetDuration(mGameMgrPtr);
            }
        }
        // With no native game, the duration is reported as 0.
        return 0;
    }

    public final boolean isFinish() {
        synchronized (mGameMgrPtrLock) {
            if(isInitialized()) {
                // The game counts as finished only when the native state is 2; with no game it is
                // never finished.
                return nativeGetState(mGameMgrPtr) == 2;
            }
        }
        return false;
    }

    private long nativeInitialize(float leftXRatio, float bottomYRatio, float rightXRatio,
                                  float topYRatio, int type) {
        return mJni.initialize(leftXRatio, bottomYRatio, rightXRatio, topYRatio, type);
    }

    private StepColorBlockResult nativeGetGameResult(long gameMgrPtr, float[] data) {
        return mJni.getGameResult(gameMgrPtr, data);
    }

    private void nativeReset(long gameMgrPtr) {
        mJni.reset(gameMgrPtr);
    }

    private void nativeSuspend(long gameMgrPtr) {
        mJni.suspend(gameMgrPtr);
    }

    private void nativeResume(long gameMgrPtr) {
        mJni.resume(gameMgrPtr);
    }

    private void nativeRelease(long gameMgrPtr) {
        mJni.release(gameMgrPtr);
    }

    private int nativeGetDuration(long gameMgrPtr) {
        return mJni.getDuration(gameMgrPtr);
    }

    private int nativeGetState(long gameMgrPtr) {
        return mJni.getState(gameMgrPtr);
    }
}
