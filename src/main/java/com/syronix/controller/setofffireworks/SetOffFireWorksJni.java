package com.syronix.controller.setofffireworks;

import com.syronix.game.fireworks.LightingFireworksResults;

/**
 * Thin wrapper over the native game. Every method except initialize takes the handle that
 * initialize returned.
 */
public class SetOffFireWorksJni {

    static {
        // Runs when the class is initialised, so the first use of this class fails with
        // UnsatisfiedLinkError if the library cannot be loaded.
        System.loadLibrary("setofffireworks");
    }

    /**
     * This overload takes no question count. setQuestionCount is the shown way to pass one to the
     * same handle.
     */
    public long initialize(
            float gameCanvasWidth,
            float gameCanvasHeight,
            float positionOffsetX,
            float positionOffsetY) {
        return nativeInitializeWithOutQuestionSize(gameCanvasWidth, gameCanvasHeight, positionOffsetX, positionOffsetY);
    }

    public long initialize(
            float gameCanvasWidth,
            float gameCanvasHeight,
            float positionOffsetX,
            float positionOffsetY,
            int questionCount
    ) {
        return nativeInitialize(gameCanvasWidth, gameCanvasHeight, positionOffsetX, positionOffsetY, questionCount);
    }

    /**
     * Returns whatever the native call builds. Callers in this package treat a null result as
     * "skip this frame".
     */
    public LightingFireworksResults getGameResult(long jni, float[] mnnResult) {
        return nativeGetGameResult(jni, mnnResult);
    }

    public void reset(long jni) {
        nativeReset(jni);
    }

    public void suspend(long jni) {
        nativeSuspend(jni);
    }

    public void resume(long jni) {
        nativeResume(jni);
    }

    public void release(long jni) {
        nativeRelease(jni);
    }

    public int getState(long jni) {
        return nativeGetState(jni);
    }

    public int getDuration(long jni) {
        return nativeGetDuration(jni);
    }

    public void setQuestionCount(long jni, int count) {
        nativeSetQuestionCount(jni, count);
    }

    /**
     * The native side takes y before x, so keep this argument order when calling it.
     */
    public void setLeftFireworkFrame(long jni, float leftFireworkFrameY, float leftFireworkFrameX, float leftFireworkFrameW, float leftFireworkFrameH) {
        nativeSetLeftFireworkFrame(jni, leftFireworkFrameY, leftFireworkFrameX, leftFireworkFrameW, leftFireworkFrameH);
    }

    public void setRightFireworkFrame(long jni, float rightFireworkFrameY, float rightFireworkFrameX, float rightFireworkFrameW, float rightFireworkFrameH) {
        nativeSetRightFireworkFrame(jni, rightFireworkFrameY, rightFireworkFrameX, rightFireworkFrameW, rightFireworkFrameH);
    }

    /**
     * mNativeHandle is the same handle that initialize returned.
     */
    public void setMatchSize(long mNativeHandle, float matchWidth, float matchHeight) {
        nativeSetMatchSize(mNativeHandle, matchWidth, matchHeight);
    }

    private native long nativeInitialize(
            float gameCanvasWidth,
            float gameCanvasHeight,
            float positionOffsetX,
            float positionOffsetY,
            int questionCount
    );

    private native long nativeInitializeWithOutQuestionSize(
            float gameCanvasWidth,
            float gameCanvasHeight,
            float positionOffsetX,
            float positionOffsetY
    );

    private native LightingFireworksResults nativeGetGameResult(long jni, float[] mnnResult);

    private native void nativeReset(long jni);

    private native void nativeSuspend(long jni);

    private native void nativeResume(long jni);

    private native void nativeRelease(long jni);

    private native int nativeGetState(long jni);

    private native int nativeGetDuration(long jni);

    private native void nativeSetQuestionCount(long jni, int questionCount);

    private native void nativeSetLeftFireworkFrame(long jni, float leftFireworkFrameY, float leftFireworkFrameX, float width, float height);

    private native void nativeSetRightFireworkFrame(long jni, float rightFireworkFrameY, float rightFireworkFrameX, float width, float height);

    private native void nativeSetMatchSize(long jni, float matchWidth, float matchHeight);
}
