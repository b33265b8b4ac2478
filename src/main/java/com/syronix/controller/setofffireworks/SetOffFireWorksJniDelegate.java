/*
 * Wraps a native game-manager handle, kept as a long, and forwards every call to a
 * SetOffFireWorksJni instance. Each read or write of the handle happens under one lock, and every
 * public call first checks that the handle is non-zero. Calls made before initialize or after
 * release therefore do nothing, or return null, 0 or false. initialize creates the handle with a
 * normalized play area, then places the left and right firework frames. release frees the handle
 * and zeroes it, so a later initialize can allocate a new one.
 */
package com.syronix.controller.setofffireworks;

import com.syronix.game.fireworks.LightingFireworksResults;
import com.syronix.view.ShaderScaleUtil;
import com.syronix.view.ProgressState2;

public final class SetOffFireWorksJniDelegate {

    /**
     * Zero means no native manager exists. Only code holding mGameMgrPtrLock reads or writes this
     * field.
     */
    private long mGameMgrPtr = 0;
    private final Object mGameMgrPtrLock = new Object();

    private final SetOffFireWorksJni mJni;

    public SetOffFireWorksJniDelegate() {
        mJni = new SetOffFireWorksJni();
    }

    /**
     * Returns null when the manager is not initialized, so callers must handle a null result.
     */
    public final LightingFireworksResults getGameResult(float[] modelPoints) {
        LightingFireworksResults results = null;
        synchronized (mGameMgrPtrLock) {
            if (isInitialized()) {
                results = nativeGetGameResult(mGameMgrPtr, modelPoints);
            }
        }
        return results;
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
            if (isInitialized()) {
                nativeResume(mGameMgrPtr);
            }
        }
    }

    public final void reset() {
        synchronized (mGameMgrPtrLock) {
            if (isInitialized()) {
                nativeReset(mGameMgrPtr);
            }
        }
    }

    public final void release() {
        synchronized (mGameMgrPtrLock) {
            if (isInitialized()) {
                nativeRelease(mGameMgrPtr);
                // Zeroing the handle after the native release makes later calls no-ops and lets
                // initialize allocate again.
                mGameMgrPtr = 0;
            }
        }
    }

    public final void initialize(int width, int height, int inputImageOrientation) {

        // Pixel insets: a fixed band at the top and a band at the bottom whose size scales with
        // the view height. The play area lies between them.
        final int fpsViewTop = ProgressState2.DEFAULT_SIZE;
        final int progressViewHeight = ShaderScaleUtil.scaleSize(height);
        synchronized (mGameMgrPtrLock) {
            // The handle is created only once. A repeated initialize keeps the existing handle but
            // still recomputes and resends both frames below.
            if (mGameMgrPtr == 0) {
                // Arguments are fractions of the view: left 0, full width, top at the top inset,
                // and height as what remains. For example, insets of 50 and 100 on a 1000-pixel
                // height give top 0.05 and height 0.85.
                mGameMgrPtr = nativeInitialize(0 * 1f / width,
                        fpsViewTop * 1f / height,
                        (width + 0) * 1f / width,
                        (height - fpsViewTop - progressViewHeight) * 1f / height,
                        inputImageOrientation);
            }
        }

        // 0.4722222F: firework frame size as a ratio of the view height
        final float fireworkWeidth = height * 0.4722222F * 1f / width;
        // Three frame widths are taken from the view width and the rest is split into four equal
        // gaps. For example, at 1080x720 a frame is 340 px wide, the gap is (1080-1020)/4 = 15 px
        // (0.0139), and fireworkWeidth is 0.3148.
        final float space = (width - 3 * (height * 0.4722222F)) / 4 * 1f / width;
        // Places the bottom of each frame on the top edge of the bottom progress band, since the
        // frame height ratio is also 0.4722222.
        final float top = 1 - progressViewHeight * 1f / height - 0.4722222F;
        setLeftFireworkFrame(space, top, fireworkWeidth, 0.4722222F);
        // Mirrors the left frame: same gap from the right edge. With the 1080x720 numbers, left =
        // 1 - 0.3148 - 0.0139 = 0.6713.
        setRightFireworkFrame(1f - fireworkWeidth - space, top, fireworkWeidth, 0.4722222F);
    }

    public final int getDuration() {
        synchronized (mGameMgrPtrLock) {
            if (!isInitialized()) {
                return 0;
            }
            return nativeGetDuration(mGameMgrPtr);
        }
    }

    public final boolean isFinish() {
        synchronized (mGameMgrPtrLock) {
            if (!isInitialized()) {
                return false;
            }
            // Only native state 2 counts as finished. Every other value returns false.
            return nativeGetState(mGameMgrPtr) == 2;
        }
    }

    private void setLeftFireworkFrame(float left, float top, float weidth, float height) {
        synchronized (mGameMgrPtrLock) {
            if (isInitialized()) {
                nativeSetLeftFireworkFrame(mGameMgrPtr, left, top, weidth, height);
            }
        }
    }

    private void setRightFireworkFrame(float left, float top, float weidth, float height) {
        synchronized (mGameMgrPtrLock) {
            if (isInitialized()) {
                nativeSetRightFireworkFrame(mGameMgrPtr, left, top, weidth, height);
            }
        }
    }

    private void setMatchSize(float width, float height) {
        synchronized (mGameMgrPtrLock) {
            if (isInitialized()) {
                nativeSetMatchSize(mGameMgrPtr, width, height);
            }
        }
    }

    /**
     * Does no locking itself. Every caller shown invokes it while holding mGameMgrPtrLock.
     */
    private boolean isInitialized() {
        return mGameMgrPtr != 0;
    }

    /**
     * Each native* helper is a one-line forward to mJni that passes the handle explicitly.
     */
    private void nativeSetLeftFireworkFrame(long ptr, float left, float top, float weidth, float height) {
        mJni.setLeftFireworkFrame(ptr, left, top, weidth, height);
    }

    private void nativeSetRightFireworkFrame(long ptr, float left, float top, float weidth, float height) {
        mJni.setRightFireworkFrame(ptr, left, top, weidth, height);
    }

    private void nativeSetMatchSize(long ptr, float width, float height) {
        mJni.setMatchSize(ptr, width, height);
    }

    private long nativeInitialize(float progressLeft, float progressTop, float progresWidth, float progressHeight,
                                  int inputImageOrientation) {
        return mJni.initialize(progressLeft, progressTop, progresWidth, progressHeight, inputImageOrientation);
    }

    private LightingFireworksResults nativeGetGameResult(long ptr, float[] modelPoints) {
        return mJni.getGameResult(ptr, modelPoints);
    }

    private void nativeReset(long ptr) {
        mJni.reset(ptr);
    }

    private void nativeSuspend(long ptr) {
        mJni.suspend(ptr);
    }

    private void nativeResume(long ptr) {
        mJni.resume(ptr);
    }

    private void nativeRelease(long ptr) {
        mJni.release(ptr);
    }

    private int nativeGetDuration(long ptr) {
        return mJni.getDuration(ptr);
    }

    private int nativeGetState(long ptr) {
        return mJni.getState(ptr);
    }
}
