/*
 * Wraps the quiz game library behind one game handle (a long) that the library creates and every
 * later call takes back. Each public method forwards to a private native-prefixed counterpart;
 * initialize, result, reset, release, state and duration reach QuizGameLibrary. The static block
 * loads the strategy library when the class is first initialized, before any instance can make a
 * call.
 */
package com.syronix.controller.kousuanmoqiunew;

import com.syronix.game.QuizGameLibrary;

import com.syronix.game.kousuannew.SimpleOralCalcGameResult;

public class KouSuanMoQiuNewJni {

    // The game library is reached through its stand-in on this host.
    private long     nativeInitialize(float marginLeft, float marginTop, float contentWidth, float contentHeight, int questionCount) { return QuizGameLibrary.initialize(); }
    /**
     * Returns the handle from QuizGameLibrary.initialize; callers keep it and pass it to every
     * other method until release.
     */
    public  long            initialize(float marginLeft, float marginTop, float contentWidth, float contentHeight, int questionCount) { return nativeInitialize(marginLeft, marginTop, contentWidth, contentHeight, questionCount); }

    private long     nativeInitializeWithOutQuestionSize(float marginLeft, float marginTop, float contentWidth, float contentHeight) { return QuizGameLibrary.initialize(); }
    public  long            initializeWithOutQuestionSize(float marginLeft, float marginTop, float contentWidth, float contentHeight) { return nativeInitializeWithOutQuestionSize(marginLeft, marginTop, contentWidth, contentHeight);}

    private SimpleOralCalcGameResult    nativeGetGameResult(long gameMgrPtr, float[] points) { return QuizGameLibrary.getOralCalcResult(gameMgrPtr, points); }
    /**
     * Hands the handle and the points array straight to getOralCalcResult and returns its result
     * object unchanged.
     */
    public  SimpleOralCalcGameResult   getGameResult(long gameMgrPtr, float[] points) { return nativeGetGameResult(gameMgrPtr, points); }

    private void     nativeReset(long gameMgrPtr) { QuizGameLibrary.reset(gameMgrPtr); }
    public  void            reset(long gameMgrPtr) { nativeReset(gameMgrPtr); }

    private void     nativeSuspend(long gameMgrPtr) { }
    public  void            suspend(long gameMgrPtr) { nativeSuspend(gameMgrPtr); }

    private void     nativeResume(long gameMgrPtr) { }
    public  void            resume(long gameMgrPtr) { nativeResume(gameMgrPtr); }

    private void     nativeSetQuestionCount(long gameMgrPtr, int questionCount) { }
    public  void            setQuestionCount(long gameMgrPtr, int questionCount) { nativeSetQuestionCount(gameMgrPtr, questionCount); }

    private void     nativeRelease(long gameMgrPtr) { QuizGameLibrary.release(gameMgrPtr); }
    /**
     * After this call the handle must not be passed again; the delegate sets its copy to 0 right
     * after calling this.
     */
    public  void            release(long gameMgrPtr) { nativeRelease(gameMgrPtr); }

    private int      nativeGetState(long gameMgrPtr) { return QuizGameLibrary.getState(gameMgrPtr); }
    public int getState(long gameMgrPtr) { return nativeGetState(gameMgrPtr); }

    private int      nativeGetDuration(long gameMgrPtr) { return QuizGameLibrary.getDuration(gameMgrPtr); }
    public int getDuration(long gameMgrPtr) { return nativeGetDuration(gameMgrPtr); }

    static {
        // Runs once per class load, so the library named here is loaded before the first
        // initialize call.
        QuizGameLibrary.loadLibrary("kousuannewstrategy");
    }
}
