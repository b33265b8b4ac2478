/*
 * Counts down whole seconds and calls the listener on the handler's thread: onTick once with the
 * starting value, then onFinish each second with the decremented remaining count. start schedules
 * a java.util.Timer every 1000 ms whose task only posts to the handler, so remaining changes on
 * that thread. pause cancels the timer but leaves running set, so resume can restart it from
 * remaining.
 */
package com.syronix.log;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer {

    public interface TickListener {
        /**
         * 开始计时时回调
         * <p/>
         * 参数为开始计时时输入的秒数
         */
        void onTick(int second);

        /**
         * 每秒回调一次
         * <p/>
         * 参数为递减后的剩余秒数
         */
        void onFinish(int second);
    }

    private Timer timer;

    private boolean running = false;

    private boolean paused = false;

    private TickListener listener = null;

    private Handler handler;

    private TimerTask task = null;

    /**
     * Seconds left: set by tick, decremented by each timer run while running, and zeroed by stop.
     */
    private int remaining = 60;

    public CountdownTimer(Handler handler, TickListener listener) {
        this.listener = listener;
        this.handler = handler;
    }

    public void start(int secondFrom) {
        timer = new Timer();
        // A delay of 0 makes the first run fire right away, and each run posts notifyTick instead
        // of touching state on the timer thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> notifyTick());
            }

            private void notifyTick() {
                if (running) {
                    remaining--;
                    listener.onFinish(remaining);
                }
            }
        }, 0, 1000);
        handler.post(() -> tick(secondFrom));
        running = true;
    }

    private void tick(int secondFrom) {
        remaining = secondFrom;
        listener.onTick(remaining);
    }

    /**
     * 停止计时
     */
    public void stop() {
        if (running) {
            timer.cancel();
            running = false;
            remaining = 0;
        }
    }

    /**
     * 暂停计时
     */
    public void pause() {
        if (running) {
            timer.cancel();
        }
        paused = true;
    }

    /**
     * 恢复计时
     */
    public void resume() {
        if (running && paused) {
            start(remaining);
        }
    }

}
