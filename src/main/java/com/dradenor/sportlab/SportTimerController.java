/*
 * Drives a once-per-second tick for the sport screens. start schedules a java.util.Timer task at
 * delay 0 and period 1000 ms. Each tick posts stepCall to the main looper, and startCall is posted
 * once per start. onPause cancels the timer but leaves isRunning set, and onResume uses that to
 * call start again, which fires startCall and an immediate first tick. The callbacks are
 * registered through the chaining onStart and onStep methods.
 */
package com.dradenor.sportlab;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public final class SportTimerController {
    private Timer timer;
    private Handler handler;
    private boolean isRunning;
    private boolean isPause;
    private Function0<Unit> startCall;
    private Function0<Unit> stepCall;

    public SportTimerController() {
        super();
        // A Timer exists from construction, so onPause or cancel before the first start still has
        // one to cancel.
        timer = new Timer();
        handler = new Handler(Looper.getMainLooper());
    }

    public final void onPause() {
        if (this.isRunning) {
            this.timer.cancel();
        }
        this.isPause = true;
    }

    public final void onResume() {
        // Restarting goes through start, so startCall runs again and a new first tick fires at
        // once.
        if (this.isRunning) {
            if (this.isPause) {
                start();
            }
        }
    }

    public final SportTimerController onStart(Function0<Unit> callback) {
        this.startCall = callback;
        return this;
    }

    public final SportTimerController onStep(Function0<Unit> callback) {
        this.stepCall = callback;
        return this;
    }

    private final TimerTask createNewTask() {
        return new TimerTask() {

            @Override
            public void run() {
                // TimerTask.run executes on the timer thread; posting moves the callback onto the
                // main thread. stepCall is read at tick time, so replacing it takes effect on the
                // next tick.
                handler.post(() -> {
                    Function0<Unit> step = stepCall;
                    if (step != null) {
                        step.invoke();
                    }
                });
            }
        };
    }

    public final void start() {
        // A cancelled java.util.Timer cannot schedule again, so every start builds a fresh one.
        timer = new Timer();
        timer.schedule(createNewTask(), 0, 1000);
        handler.post(() -> {
            Function0<Unit> startCall = this.startCall;
            if (startCall != null) {
                startCall.invoke();
            }
        });
        isRunning = true;
    }

    public final void cancel() {
        timer.cancel();
        isRunning = false;
    }
}
