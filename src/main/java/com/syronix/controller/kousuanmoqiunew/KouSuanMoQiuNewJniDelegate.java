/*
 * Owns at most one game handle from KouSuanMoQiuNewJni and guards every read and write of it with
 * one lock. A handle of 0 means no game: before initialize or after release, each public call does
 * nothing or returns null, 0 or false. initialize creates a handle only while it is 0, and release
 * frees it and sets it back to 0, so the pair can be repeated. The private native-prefixed methods
 * just forward to mJni.
 */
package com.syronix.controller.kousuanmoqiunew;

import com.syronix.game.kousuannew.SimpleOralCalcGameResult;
import com.syronix.sport.Dimens;

public final class KouSuanMoQiuNewJniDelegate {
    private final KouSuanMoQiuNewJni mJni = new KouSuanMoQiuNewJni();

    /**
     * 0 means no live game; only read or written while holding mGameMgrPtrLock.
     */
    private long mGameMgrPtr;
    private final Object mGameMgrPtrLock = new Object();

    /**
     * Returns null when no game exists; the lock is held through the library call so a concurrent
     * release cannot free the handle mid-call.
     */
    public final SimpleOralCalcGameResult getGameResult(float[] modelPoints) {
        SimpleOralCalcGameResult result = null;
        synchronized (mGameMgrPtrLock) {
            if (isInitialized()) {
                result = nativeGetGameResult(mGameMgrPtr, modelPoints);
            }
        }
        return result;
    }

    public final void suspend() {
        synchronized(mGameMgrPtrLock) {
            if (isInitialized()) {
                nativeSuspend(mGameMgrPtr);
            }
        }
    }

    public final void resume() {
        synchronized(mGameMgrPtrLock) {
            if (isInitialized()) {
                nativeResume(mGameMgrPtr);
            }
        }
    }

    public final void reset() {
        synchronized(mGameMgrPtrLock) {
            if (isInitialized()) {
                nativeReset(mGameMgrPtr);
            }
        }
    }

    public final void release() {
        synchronized(mGameMgrPtrLock) {
            if (isInitialized()) {
                nativeRelease(mGameMgrPtr);
                // Zeroing makes isInitialized false, so later calls skip the freed handle and the
                // next initialize builds a new game.
                mGameMgrPtr = 0;
            }
        }
    }

    public final int getState() {
        synchronized(mGameMgrPtrLock) {
            if (!isInitialized()) {
                return 0;
            }
            return nativeGetState(mGameMgrPtr);
        }
    }

    public final int getDuration() {
        synchronized(mGameMgrPtrLock) {
            if (!isInitialized()) {
                return 0;
            }
            return nativeGetDuration(mGameMgrPtr);
        }
    }

    /**
     * Reads the state under the lock and compares it with 2; false when there is no game.
     */
    public final boolean isFinish() {
        boolean finished;
        synchronized(mGameMgrPtrLock) {
            if (!isInitialized()) {
                return false;
            }

            // native state 2 means the game has finished
            finished = nativeGetState(mGameMgrPtr) == 2;
        }
        return finished;
    }

    public final void initialize(int width, int height, int questionCount) {
        synchronized(mGameMgrPtrLock) {
            // A second initialize without release is ignored, including its questionCount.
            if (mGameMgrPtr == 0L) {
                int margin = Dimens.Dp60;
                int topMargin = Dimens.Dp120;
                int bottomMargin = Dimens.Dp90;
                // margins and play area are passed as fractions of the view size
                mGameMgrPtr = nativeInitialize(margin * 1.0f / width, topMargin * 1.0f / height
                        , (width - 2 * margin) * 1.0F / (width * 1f)
                        , ((height - topMargin - bottomMargin) * 1.0F) / (height * 1f)
                        , questionCount);
            }
        }
    }

    /**
     * Takes no lock itself; every caller already holds mGameMgrPtrLock.
     */
    private final boolean isInitialized() {
               return this.mGameMgrPtr != 0;
    }

    private final long nativeInitialize(float marginLeft, float marginTop, float contentWidth, float contentHeight, int questionCount) {
        return this.mJni.initialize(marginLeft, marginTop, contentWidth, contentHeight, questionCount);
    }

    private final SimpleOralCalcGameResult nativeGetGameResult(long gameMgrPtr, float[] points) {
        return this.mJni.getGameResult(gameMgrPtr, points);
    }

    private final void nativeReset(long gameMgrPtr) {
        this.mJni.reset(gameMgrPtr);
    }

    private final void nativeSuspend(long gameMgrPtr) {
        this.mJni.suspend(gameMgrPtr);
    }

    private final void nativeResume(long gameMgrPtr) {
        this.mJni.resume(gameMgrPtr);
    }

    private final void nativeRelease(long gameMgrPtr) {
        this.mJni.release(gameMgrPtr);
    }

    private final int nativeGetDuration(long gameMgrPtr) {
        return this.mJni.getDuration(gameMgrPtr);
    }

    private final int nativeGetState(long gameMgrPtr) {
        return this.mJni.getState(gameMgrPtr);
    }
}
