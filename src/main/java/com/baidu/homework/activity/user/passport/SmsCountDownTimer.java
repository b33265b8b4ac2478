/*
 * CountDownTimer wrapper that tracks whether a countdown is active and forwards ticks and finish
 * to a weakly held callback, so the timer does not keep that callback alive.
 */
package com.baidu.homework.activity.user.passport;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

public class SmsCountDownTimer extends CountDownTimer {

    private long remainingMillis;

    private boolean running = false;

    public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    private WeakReference<TimerCallback> callbackRef;

    /**
     * Must be called before startTimer, because onTick and onFinish read callbackRef without a
     * null check.
     */
    public void setCallback(TimerCallback callback) {
        callbackRef =  new WeakReference<TimerCallback>(callback);
    }

    public boolean isRunning() {
        return running;
    }

    public void startTimer() {
        // running stays true from start until onFinish or stopTimer, and onTick sets it again on
        // each tick.
        running = true;
        remainingMillis = 0;
        start();
    }

    public void stopTimer() {
        cancel();
        running = false;
    }

    @Override
    public void onFinish() {
        running = false;
        if (callbackRef.get() != null) {
            callbackRef.get().onTimerFinished();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        running = true;
        remainingMillis = millisUntilFinished;

        if (callbackRef.get() != null) {
            callbackRef.get().onTimerTick(millisUntilFinished);
        }
    }

    public interface TimerCallback {

        public void onTimerTick(long millisUntilFinished);

        public void onTimerFinished();
    }
}
