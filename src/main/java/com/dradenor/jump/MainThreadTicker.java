package com.dradenor.jump;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A Timer thread ticks once a second, and every callback is posted to the main looper.
 */
public final class MainThreadTicker {
    private boolean running;
    private boolean paused;
    private Timer timer;
    private kotlin.jvm.functions.Function0<Unit> startCallback;
    private kotlin.jvm.functions.Function0<Unit> tickCallback;
    private Handler handler;

    public MainThreadTicker() {
        // This timer is never scheduled. start always replaces it with a fresh one.
        this.timer = new Timer();
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static final Handler getHandler(MainThreadTicker ticker) {
        return ticker.handler;
    }

    public static final kotlin.jvm.functions.Function0 getTickCallback(MainThreadTicker ticker) {
        return ticker.tickCallback;
    }

    /**
     * A cancelled Timer cannot be scheduled again, which is why resume goes through start to build
     * a new one.
     */
    public final void pause() {
        if (this.running) {
            this.timer.cancel();
        }

        this.paused = true;
    }

    public final void resume() {
        if (this.running && this.paused) {
            // Restarting through start also fires the start callback again.
            this.start();
        }

    }

    public final MainThreadTicker setStartCallback(kotlin.jvm.functions.Function0<Unit> startCallback) {
        this.startCallback = startCallback;
        return this;
    }

    public final MainThreadTicker setTickCallback(kotlin.jvm.functions.Function0<Unit> tickCallback) {
        this.tickCallback = tickCallback;
        return this;
    }

    // Ticks on the timer thread and hands each tick over to the main thread.
    private final TimerTask createTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                MainThreadTicker ticker = MainThreadTicker.this;
                MainThreadTicker.getHandler(ticker).post(() -> run(ticker));
            }

            private final void run(MainThreadTicker ticker) {
                Intrinsics.checkNotNullParameter(ticker, "this$0");
                kotlin.jvm.functions.Function0 callback = MainThreadTicker.getTickCallback(ticker);
                if (callback != null) {
                    callback.invoke();
                }

            }
        };
    }

    public final void start() {
        this.timer = new Timer();
        // The first tick comes immediately and later ones come 1000 ms apart, with fixed delay.
        this.timer.schedule(this.createTimerTask(), 0L, 1000L);
        // The first tick, posted from the timer thread, may reach the main thread before this
        // start callback does.
        this.handler.post(() -> start(MainThreadTicker.this));
        this.running = true;
    }

    private static final void start(MainThreadTicker ticker) {
        Intrinsics.checkNotNullParameter(ticker, "this$0");
        kotlin.jvm.functions.Function0<Unit> callback = ticker.startCallback;
        if (ticker.startCallback != null) {
            callback.invoke();
        }

    }

    /**
     * Ticks already posted to the main looper still run after stop.
     */
    public final void stop() {
        this.timer.cancel();
        this.running = false;
    }
}
