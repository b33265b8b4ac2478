/*
 * Runs delayed startup tasks through a Handler on the main looper. start snapshots the added tasks
 * and sorts them. It drops tasks whose process type does not match, using AppRuntime's process
 * check. It posts the rest with their priority as the delay.
 */
package com.homework.startup.task;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.homework.task.PriorityTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 延迟任务分发器
 * <p>
 * Each task runs on the main thread {@link PriorityTask#getPriority()} milliseconds after
 * start(), so a task built with priority 3000 runs after about 3 seconds. Tasks with equal
 * priority run in the order added. Tasks meant for another process are skipped. An exception
 * thrown by a task is logged and does not stop the others.
 */
public final class DelayTaskRunner {

    private final Application application;

    private final List<PriorityTask> tasks = new ArrayList<>();

    /**
     * Bound to the main looper, so tasks run on the main thread whichever thread calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DelayTaskRunner(Application application) {
        this.application = application;
    }

    public void addTask(PriorityTask task) {
        if (task != null) {
            tasks.add(task);
        }
    }

    /**
     * Posts every task added so far; the list is then emptied.
     */
    public void start() {
        List<PriorityTask> batch = new ArrayList<>(tasks);
        // Clearing after the copy means a later start posts only tasks added since.
        tasks.clear();
        // Stable sort: lower priority (shorter delay) first, equal values keep the order added.
        batch.sort(PriorityTask::comparePriority);
        boolean mainProcess = AppRuntime.isMainProcess(application);
        for (final PriorityTask task : batch) {
            // PriorityTask is passed where a PreStatus is expected, so its getProcessType decides
            // the process just as for AppRuntime tasks.
            if (!AppRuntime.runsInProcess(task, mainProcess)) {
                AppRuntime.log("skip delayed " + task.getName() + ": process type " + task.getProcessType());
                continue;
            }
            // Negative delays are clamped to 0. Priorities 3000, 0 and 3000 added as X, Y and Z
            // run Y on the next loop turn, then X and Z about 3 s later, X first because it was
            // posted first.
            handler.postDelayed(() -> run(task), Math.max(0, task.getPriority()));
        }
    }

    private static void run(PriorityTask task) {
        try {
            task.execute();
            AppRuntime.log("delayed " + task.getName() + " done");
        } catch (Throwable e) {
            Log.e(AppRuntime.TAG, "delayed " + task.getName() + " failed", e);
        }
    }
}
