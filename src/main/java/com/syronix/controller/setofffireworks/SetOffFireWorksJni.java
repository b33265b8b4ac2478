/*
 * Wraps the setofffireworks game library behind instance methods: the static block loads the
 * library once through QuizGameLibrary, initialize returns a long handle, and every other public
 * method takes that handle and forwards to a private native-prefixed method. Initialize, results,
 * reset, release, state and duration reach QuizGameLibrary statics. The suspend, resume,
 * question-count, firework-frame and match-size calls end in empty private methods, so they leave
 * the library untouched.
 */
package com.syronix.controller.setofffireworks;

import com.syronix.game.QuizGameLibrary;

import com.syronix.game.fireworks.LightingFireworksResults;

public class SetOffFireWorksJni {

    static {
        QuizGameLibrary.loadLibrary("setofffireworks");
    }

    /**
     * Both overloads ignore all their arguments and return the handle from
     * QuizGameLibrary.initialize(); that handle is what every other method here expects.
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
     * Returns whatever QuizGameLibrary.getFireworksResult yields for this handle and landmark
     * array.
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

    /**
     * Duration is returned as an int from QuizGameLibrary.getDuration.
     */
    public int getDuration(long jni) {
        return nativeGetDuration(jni);
    }

    public void setQuestionCount(long jni, int count) {
        nativeSetQuestionCount(jni, count);
    }

    /**
     * Frame arguments run Y, X, W, H, with Y before X; the right-frame setter uses the same order.
     */
    public void setLeftFireworkFrame(long jni, float leftFireworkFrameY, float leftFireworkFrameX, float leftFireworkFrameW, float leftFireworkFrameH) {
        nativeSetLeftFireworkFrame(jni, leftFireworkFrameY, leftFireworkFrameX, leftFireworkFrameW, leftFireworkFrameH);
    }

    public void setRightFireworkFrame(long jni, float rightFireworkFrameY, float rightFireworkFrameX, float rightFireworkFrameW, float rightFireworkFrameH) {
        nativeSetRightFireworkFrame(jni, rightFireworkFrameY, rightFireworkFrameX, rightFireworkFrameW, rightFireworkFrameH);
    }

    public void setMatchSize(long mNativeHandle, float matchWidth, float matchHeight) {
        nativeSetMatchSize(mNativeHandle, matchWidth, matchHeight);
    }

    // The game library is reached through its stand-in on this host.
    private long nativeInitialize(
            float gameCanvasWidth,
            float gameCanvasHeight,
            float positionOffsetX,
            float positionOffsetY,
            int questionCount
    ) { return QuizGameLibrary.initialize(); }

    private long nativeInitializeWithOutQuestionSize(
            float gameCanvasWidth,
            float gameCanvasHeight,
            float positionOffsetX,
            float positionOffsetY
    ) { return QuizGameLibrary.initialize(); }

    private LightingFireworksResults nativeGetGameResult(long jni, float[] mnnResult) { return QuizGameLibrary.getFireworksResult(jni, mnnResult); }

    private void nativeReset(long jni) { QuizGameLibrary.reset(jni); }

    private void nativeSuspend(long jni) { }

    private void nativeResume(long jni) { }

    private void nativeRelease(long jni) { QuizGameLibrary.release(jni); }

    private int nativeGetState(long jni) { return QuizGameLibrary.getState(jni); }

    private int nativeGetDuration(long jni) { return QuizGameLibrary.getDuration(jni); }

    private void nativeSetQuestionCount(long jni, int questionCount) { }

    private void nativeSetLeftFireworkFrame(long jni, float leftFireworkFrameY, float leftFireworkFrameX, float width, float height) { }

    private void nativeSetRightFireworkFrame(long jni, float rightFireworkFrameY, float rightFireworkFrameX, float width, float height) { }

    private void nativeSetMatchSize(long jni, float matchWidth, float matchHeight) { }
}
