/*
 * Repeats a tick callback about once a second on the main looper with a single self-reposting
 * Runnable. start clears any pending tick, posts an immediate tick followed by the start callback,
 * and marks the ticker running; stop removes the pending tick and clears running. pause removes
 * the pending tick but leaves running set, which is what lets resume restart through start.
 */
package com.dradenor.jump;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks once a second on the main looper (its clock is the one the rest of the screen runs by).
 */
public final class MainThreadTicker {
    private boolean running;
    private boolean paused;
    private Runnable timer;
    /**
     * Both setters return this so calls can be chained; a null callback is simply skipped when its
     * turn comes.
     */
    private kotlin.jvm.functions.Function0<Unit> startCallback;
    private kotlin.jvm.functions.Function0<Unit> tickCallback;
    private Handler handler;

    public MainThreadTicker() {
        this.handler = new Handler(Looper.getMainLooper());
        this.timer = this.createTimerTask();
    }

    public static final Handler getHandler(MainThreadTicker ticker) {
        return ticker.handler;
    }

    public static final kotlin.jvm.functions.Function0 getTickCallback(MainThreadTicker ticker) {
        return ticker.tickCallback;
    }

    public final void pause() {
        if (this.running) {
            // paused is set even when not running, but resume still needs running to restart.
            this.handler.removeCallbacks(this.timer);
        }

        this.paused = true;
    }

    public final void resume() {
        // For example start, pause, resume restarts through start, which fires an immediate tick
        // and the start callback again.
        if (this.running && this.paused) {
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

    // Each tick posts the next one 1000 ms after it ran.
    private final Runnable createTimerTask() {
        return new Runnable() {
            @Override
            public void run() {
                MainThreadTicker ticker = MainThreadTicker.this;
                run(ticker);
                // Rescheduling happens after the callback returns and also when no tick callback
                // is set, so the chain continues until removed.
                MainThreadTicker.getHandler(ticker).postDelayed(this, 1000L);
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
        // Removing first keeps a second start from running two tick chains at once.
        this.handler.removeCallbacks(this.timer);
        this.handler.post(this.timer);
        // The first tick runs before this start callback does.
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

    public final void stop() {
        this.handler.removeCallbacks(this.timer);
        this.running = false;
    }
}
