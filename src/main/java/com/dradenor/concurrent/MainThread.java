/*
 * Gives lazy access to one shared Handler on the main looper, and runs or queues tasks on it.
 */
package com.dradenor.concurrent;

import android.os.Handler;
import android.os.Looper;

/** The main (UI) thread: its handler, and posting work to it. */
public final class MainThread {

    private static volatile Handler handler;

    private MainThread() {
    }

    public static Handler getHandler() {
        Handler h = handler;
        // Double-checked creation: the volatile field publishes the handler once it is built, and
        // the local copy avoids a second volatile read on the common path.
        if (h == null) {
            synchronized (MainThread.class) {
                h = handler;
                if (h == null) {
                    h = new Handler(Looper.getMainLooper());
                    handler = h;
                }
            }
        }
        return h;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Queues the task on the main thread (also when called from it). */
    public static void post(Runnable task) {
        // Even on the main thread, the task runs only after the current message finishes, unlike
        // run.
        getHandler().post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        getHandler().postDelayed(task, delayMillis);
    }

    /** Runs the task now when on the main thread, else queues it there. */
    public static void run(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            post(task);
        }
    }

    public static void remove(Runnable task) {
        // Removes pending posts of this exact Runnable instance, so callers must keep the
        // reference they posted.
        getHandler().removeCallbacks(task);
    }
}
