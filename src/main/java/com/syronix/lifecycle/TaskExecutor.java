package com.syronix.lifecycle;

import android.os.Handler;
import android.os.Looper;

import com.syronix.data.TaskExecutor2;

/**
 * Runs tasks on the render thread: directly when already on it, otherwise posted to its handler.
 */
public class TaskExecutor implements TaskExecutor2 {
    private final Handler handler;

    public TaskExecutor(Handler handler) {
        this.handler = handler;
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean isOnThread() {
        return handler != null && Looper.myLooper() == handler.getLooper();
    }

    @Override
    public boolean isCurrentThread() {
        return isOnThread();
    }

    @Override
    public void execute(Runnable task) {
        if (handler == null || isOnThread()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    public void post(Runnable task) {
        if (handler == null) {
            task.run();
        } else {
            handler.post(task);
        }
    }
}
