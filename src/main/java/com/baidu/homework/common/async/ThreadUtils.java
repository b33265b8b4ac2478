/*
 * Runs background work on the shared AsyncTask thread pool and sends follow-up work to the main
 * thread through one Handler bound to the main Looper. executeThenPost and executeThenPostDelayed
 * chain the two steps: the background runnable's work() finishes on a pool thread before the main
 * runnable is queued, so the main one can use its results. BackgroundTask follows the same
 * pattern, passing a typed result from doInBackground to onPostExecute.
 */
package com.baidu.homework.common.async;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 工具类
 */
public class ThreadUtils {

    private static Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
    /**
     * Created at class load with the main Looper, so any thread may post through it;
     * removeCallbacks only cancels runnables that have not started yet.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void executeOnPool(PriorityRunnable r) {
        executor.execute(r);
    }

    public static void executeThenPost(PriorityRunnable r, PriorityRunnable mainRunnable) {
        executeThenPostDelayed(r, mainRunnable, 0);
    }

    public static void executeAsync(BackgroundTask<?> task) {
        task.runOn(executor, mainHandler);
    }

    public static void executeThenPostDelayed(final PriorityRunnable r, final PriorityRunnable mainRunnable,
            final int delayMs) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                r.work();
                // Queued only after work() returns; if work() throws, the main runnable is never
                // posted.
                mainHandler.postDelayed(mainRunnable, delayMs);
            }
        });
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void postDelayed(PriorityRunnable r, int t) {
        mainHandler.postDelayed(r, t);
    }

    public static void postToMain(PriorityRunnable r) {
        postDelayed(r, 0);
    }

    public static void removeCallbacks(PriorityRunnable r) {
        mainHandler.removeCallbacks(r);
    }


    public static abstract class BackgroundTask<Result> {
        public abstract Result doInBackground();

        public abstract void onPostExecute(Result r);

        final void runOn(Executor executor, Handler handler) {
            executor.execute(new PriorityRunnable() {
                @Override
                public void work() {
                    final Result result = doInBackground();
                    // The result is delivered through the class-wide mainHandler, so onPostExecute
                    // runs on the main thread after doInBackground has returned.
                    mainHandler.post(new PriorityRunnable() {
                        @Override
                        public void work() {
                            onPostExecute(result);
                        }
                    });
                }
            });
        }
    }
}
