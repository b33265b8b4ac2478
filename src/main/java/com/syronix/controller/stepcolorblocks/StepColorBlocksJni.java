/*
 * Wraps the step-color-block game library behind methods that take the instance handle returned by
 * initialize. The static block loads the library when the class is first used. Each public method
 * forwards to a private method of the same role, and most of those call QuizGameLibrary with the
 * same handle. Callers keep the handle from initialize and pass it to every later call until
 * release.
 */
package com.syronix.controller.stepcolorblocks;

import com.syronix.game.QuizGameLibrary;

import com.syronix.game.stepcolorblock.StepColorBlockResult;

public class StepColorBlocksJni {

    static {
        // Runs once when the class loads, before any instance method can be called.
        QuizGameLibrary.loadLibrary("stepcolorblockstrategy");
    }

//    初始化
    public long initialize(float screenWidth, float screenHeight, float startProgress, float trackerSize, int questionCount) {
        // The returned handle is the ptr that every other method expects.
        return nativeInitialize(screenWidth, screenHeight, startProgress, trackerSize, questionCount);
    }

    public long initializeWithOutQuestionSize(float screenWidth, float screenHeight, float startProgress, float trackerSize) {
        return nativeInitializeWithOutQuestionSize(screenWidth, screenHeight, startProgress, trackerSize);
    }
//    设置题数
    public void setQuestionCount(long ptr, int questionCount) {
        nativeSetQuestionCount(ptr, questionCount);
    }
//    获取游戏信息
    public StepColorBlockResult getGameResult(long ptr, float[] landmarks) {
        // Takes one frame's landmark array and returns that frame's question, progress and block
        // descriptors for the game instance.
        return nativeGetGameResult(ptr, landmarks);
    }

//    重置答题信息
    public void reset(long ptr) {
        nativeReset(ptr);
    }
//    切换后台时调用
    public void suspend(long ptr) {
        nativeSuspend(ptr);

    }
//    由切后台至前台时调用
    public void resume(long ptr) {
        nativeResume(ptr);
    }
//    退出游戏时调用, 释放 jni 实例
    public void release(long ptr) {
        // After this call the handle must not be passed to any method again.
        nativeRelease(ptr);
    }
//    获取JNI层游戏状态
    public int getState(long ptr) {
        return nativeGetState(ptr);
    }

//    获取游戏时长
    public int getDuration(long ptr) {
        // Reads the game duration kept by the library instance for this handle.
        return nativeGetDuration(ptr);
    }

    // The game library is reached through its stand-in on this host.
    private long nativeInitialize(float screenWidth, float screenHeight, float startProgress, float trackerSize, int questionCount) { return QuizGameLibrary.initialize(); }

    private long nativeInitializeWithOutQuestionSize(float screenWidth, float screenHeight, float startProgress, float trackerSize) { return QuizGameLibrary.initialize(); }

    private StepColorBlockResult nativeGetGameResult(long ptr, float[] landmarks) { return QuizGameLibrary.getStepColorBlockResult(ptr, landmarks); }

    private void nativeSetQuestionCount(long ptr, int questionCount) { }

    private void nativeReset(long ptr) { QuizGameLibrary.reset(ptr); }

    private void nativeSuspend(long ptr) { }

    private void nativeResume(long ptr) { }

    private void nativeRelease(long ptr) { QuizGameLibrary.release(ptr); }

    private int nativeGetState(long ptr) { return QuizGameLibrary.getState(ptr); }

    private int nativeGetDuration(long ptr) { return QuizGameLibrary.getDuration(ptr); }
}
