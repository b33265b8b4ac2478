package com.syronix.controller.kousuanmoqiunew;

import com.syronix.game.kousuannew.SimpleOralCalcGameResult;

/**
 * Thin JNI bridge: each public method forwards to its native counterpart. The long returned by an
 * initialize call is the handle that every other method expects back.
 */
public class KouSuanMoQiuNewJni {

    private native long     nativeInitialize(float marginLeft, float marginTop, float contentWidth, float contentHeight, int questionCount);
    public  long            initialize(float marginLeft, float marginTop, float contentWidth, float contentHeight, int questionCount) { return nativeInitialize(marginLeft, marginTop, contentWidth, contentHeight, questionCount); }

    private native long     nativeInitializeWithOutQuestionSize(float marginLeft, float marginTop, float contentWidth, float contentHeight);
    public  long            initializeWithOutQuestionSize(float marginLeft, float marginTop, float contentWidth, float contentHeight) { return nativeInitializeWithOutQuestionSize(marginLeft, marginTop, contentWidth, contentHeight);}

    private native SimpleOralCalcGameResult    nativeGetGameResult(long gameMgrPtr, float[] points);
    public  SimpleOralCalcGameResult   getGameResult(long gameMgrPtr, float[] points) { return nativeGetGameResult(gameMgrPtr, points); }

    private native void     nativeReset(long gameMgrPtr);
    public  void            reset(long gameMgrPtr) { nativeReset(gameMgrPtr); }

    private native void     nativeSuspend(long gameMgrPtr);
    public  void            suspend(long gameMgrPtr) { nativeSuspend(gameMgrPtr); }

    private native void     nativeResume(long gameMgrPtr);
    public  void            resume(long gameMgrPtr) { nativeResume(gameMgrPtr); }

    private native void     nativeSetQuestionCount(long gameMgrPtr, int questionCount);
    public  void            setQuestionCount(long gameMgrPtr, int questionCount) { nativeSetQuestionCount(gameMgrPtr, questionCount); }

    private native void     nativeRelease(long gameMgrPtr);
    /**
     * After release the handle must not be passed to any other method here.
     * KouSuanMoQiuNewJniDelegate enforces this by zeroing its copy.
     */
    public  void            release(long gameMgrPtr) { nativeRelease(gameMgrPtr); }

    private native int      nativeGetState(long gameMgrPtr);
    public int getState(long gameMgrPtr) { return nativeGetState(gameMgrPtr); }

    private native int      nativeGetDuration(long gameMgrPtr);
    public int getDuration(long gameMgrPtr) { return nativeGetDuration(gameMgrPtr); }

    static {
        // Runs when the class is first initialized, so the native methods are bound before any
        // instance can call them.
        System.loadLibrary("kousuannewstrategy");
    }
}
