/*
 * Runs home tasks one at a time in priority order, tied to the host activity's lifecycle. addTasks
 * fills a sorted pending list, requestStart begins dispatching, and each result goes through the
 * shared resultListener. That listener marks the task inactive, counts successes and dispatches
 * the next task unless the page is stopped. Lifecycle callbacks track visibility and the stopped
 * state, and a one-shot static flag lets a task keep the chain going across the onStop caused by
 * opening another page. A static success counter, reset on destroy, is checked against the host's
 * limit.
 */
package com.dradenor.sports.activity.index.task;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.common.ui.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/** 首页基础任务调度器：按优先级调度、处理 Activity 生命周期与前后台状态。 */
public final class IndexTaskManager implements DefaultLifecycleObserver {
    private static boolean skipStopHandling;
    public static final Companion Companion = new Companion(null);
    /** 成功完成的任务数，所有实例共享，页面销毁时重置。 */
    private static AtomicInteger runningCount = new AtomicInteger(0);
    private final ComponentActivity activity;
    private final TaskCallbacks interaction;
    /**
     * Starts true in the constructor and is cleared by an unskipped onStop; while it is false,
     * foreground-only tasks are dropped.
     */
    private boolean visible;
    private final ArrayList<IndexTask> pendingTasks;
    private IndexTask currentTask;
    private boolean stopped;
    private boolean startRequested;
    private final TaskResultListener resultListener;

    /** 交互回调：宿主需要提供是否可执行任务及弹窗工具。 */
    public interface TaskCallbacks {
        boolean canRunTasks();

        /** 成功完成任务数的上限，默认不限制。 */
        default int getMaxConcurrentCount() {
            return Integer.MAX_VALUE;
        }

        /** 任务成功完成后回调。 */
        default void onTaskCompleted(IndexTask task) {
            Intrinsics.checkNotNullParameter(task, "task");
        }

        /** 任务开始启动时回调。 */
        default void onTaskLaunch(IndexTask task) {
            Intrinsics.checkNotNullParameter(task, "task");
        }

        /** 提供给任务使用的弹窗工具。 */
        LoadingDialog getDialogUtil();
    }

    /** 单个任务完成后回传结果的监听器。 */
    public interface TaskResultListener {
        void onTaskResult(IndexTask task, boolean success);
    }

    public IndexTaskManager(ComponentActivity activity, TaskCallbacks interaction) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(interaction, "interaction");
        this.activity = activity;
        this.interaction = interaction;
        activity.getLifecycle().addObserver(this);
        this.visible = true;
        this.pendingTasks = new ArrayList<>();
        this.resultListener = new TaskResultListener() {
            @Override
            public void onTaskResult(IndexTask task, boolean success) {
                Intrinsics.checkNotNullParameter(task, "task");
                task.setActive(false);
                if (success) {
                    interaction.onTaskCompleted(task);
                    IndexTaskManager.Companion.incrementRunningCount();
                }
                // While stopped, results are still recorded but nothing new launches; after
                // onStart, only the next result or requestStart resumes dispatching.
                if (!IndexTaskManager.this.stopped) {
                    IndexTaskManager.this.dispatchNext();
                }
            }
        };
    }

    /** 批量添加任务：为每个任务绑定回调/Activity/弹窗工具，只保留就绪任务并按优先级排序。 */
    public final void addTasks(List<? extends IndexTask> tasks) {
        Intrinsics.checkNotNullParameter(tasks, "tasks");
        for (IndexTask task : tasks) {
            prepareTask(task);
        }
        // Every task gets its dependencies, but only tasks that are ready now enter the list, and
        // the whole list is then re-sorted together with earlier tasks.
        Collection<IndexTask> readyTasks = new ArrayList<>();
        for (IndexTask task : tasks) {
            if (task.isReady()) {
                readyTasks.add(task);
            }
        }
        this.pendingTasks.addAll(readyTasks);
        CollectionsKt.sort((List) this.pendingTasks);
    }

    private final void prepareTask(IndexTask task) {
        task.setResultListener(this.resultListener);
        task.setActivity(this.activity);
        task.setDialogUtil(this.interaction.getDialogUtil());
    }

    public final void clearTasks() {
        this.pendingTasks.clear();
    }

    /** 标记已请求启动，并开始第一轮任务调度。 */
    public final void requestStart() {
        this.startRequested = true;
        dispatchNext();
    }

    /**
     * 启动下一个可执行任务；当前任务仍在执行或宿主不允许时直接退出。
     * 没有待执行任务、页面已结束或已达上限时，将 currentTask 置空并退出。
     */
    private final void dispatchNext() {
        int max = interaction.getMaxConcurrentCount();
        // Exiting here clears currentTask. For example, with a limit of 2 and two successes
        // recorded, the remaining tasks never launch until the counter is reset on destroy.
        if (this.pendingTasks.isEmpty() != false || this.activity.isFinishing()
                || runningCount.get() >= max) {
            this.currentTask = null;
            return;
        }
            // Returning while a task is active keeps to one task at a time; that task's result
            // call re-enters this method.
            if (!this.interaction.canRunTasks() || isCurrentTaskRunning()) {
                return;
            }
            this.currentTask = null;
            // Pruned tasks are discarded, not deferred: a foreground-only task removed while the
            // page is hidden will not run when the page becomes visible again.
            CollectionsKt.removeAll((List) this.pendingTasks, (Function1) new Function1<IndexTask, Boolean>() {
                @Override
                public final Boolean invoke(IndexTask task) {
                    Intrinsics.checkNotNullParameter(task, "task");
                    return !task.isReady() || (task.isForegroundOnly() && !IndexTaskManager.this.visible);
                }
            });
            // The list is sorted in ascending order, so the first ready task has the lowest
            // priority value; the break right after remove ends the iteration.
            for (IndexTask task : this.pendingTasks) {
                if (task.isReady()) {
                    this.currentTask = task;
                    this.pendingTasks.remove(task);
                    break;
                }
            }
            IndexTask indexTask = this.currentTask;
            if (indexTask != null) {
                if (indexTask.isForegroundOnly()) {
                    if (this.visible) {
                        launchTask(indexTask);
                        return;
                    } else {
                        // Skips a foreground-only task while the page is hidden and tries the next
                        // pending one.
                        dispatchNext();
                        return;
                    }
                }
                launchTask(indexTask);
            }
    }

    /** 启动任务：触发宿主回调、标记 active 并调用 onLaunch。 */
    private final void launchTask(IndexTask task) {
        this.interaction.onTaskLaunch(task);
        task.setActive(true);
        task.onLaunch(this.activity);
    }

    private final boolean isCurrentTaskRunning() {
        IndexTask indexTask = this.currentTask;
        return indexTask != null && indexTask.isActive();
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public void onStart(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        this.stopped = false;
        this.visible = true;
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public void onStop(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // Consumes the flag set by a task that opened another page: that single stop leaves the
        // manager visible and running, and the next stop is handled normally.
        if (skipStopHandling) {
            skipStopHandling = false;
        } else {
            this.stopped = true;
            this.visible = false;
        }
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public void onDestroy(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        // A new counter replaces the shared one, so the success count of every manager starts from
        // zero again.
        runningCount = new AtomicInteger(0);
        // Releasing the pending tasks and the current one clears their listeners, so late
        // callbacks no longer trigger dispatch.
        for (IndexTask task : this.pendingTasks) {
            task.release();
        }
        if (this.currentTask != null) {
            this.currentTask.release();
            this.currentTask = null;
        }
        clearTasks();
    }

    /** 全局完成计数器与一次性跳过 onStop 的标志。 */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void setSkipStop(boolean skip) {
            IndexTaskManager.skipStopHandling = skip;
        }

        public final void incrementRunningCount() {
            IndexTaskManager.runningCount.incrementAndGet();
        }
    }
}
