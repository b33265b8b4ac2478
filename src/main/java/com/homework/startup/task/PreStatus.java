/*
 * Describes one startup task for AppRuntime: subclasses implement execute and override the flag
 * methods to choose thread, process, order and waiting. AppRuntime reads these methods while
 * sorting and dispatching a batch.
 */
package com.homework.startup.task;

import java.util.List;

/**
 * 启动任务的基类, 由 {@link AppRuntime} 按依赖顺序分发。
 * <p>
 * The defaults describe a task that runs on a worker thread in the main process, has no
 * dependencies, and makes {@link AppRuntime#start()} wait until it has finished.
 */
public abstract class PreStatus {

    /**
     * Runs in every process.
     */
    public static final int PROCESS_ALL = 0;

    /**
     * Runs only in the main process, whose name equals the package name. This is the default.
     */
    public static final int PROCESS_MAIN = 1;

    /**
     * Runs only in the other processes, such as ":game".
     */
    public static final int PROCESS_OTHER = 2;

    /**
     * Only used in log messages; it is not checked, so a null name prints as "null".
     */
    private final String name;

    public PreStatus(String name) {
        this.name = name;
    }

    /**
     * The name given to the constructor; used in the runtime's log.
     */
    public final String getName() {
        return name;
    }

    /**
     * 任务内容
     */
    public abstract void execute();

    /**
     * Only read for a task that does not execute immediately: true makes
     * {@link AppRuntime#start()} return only after this task has finished.
     */
    public boolean needWait() {
        // With the default, a worker task blocks AppRuntime.start until it has run; returning
        // false lets start return while the task still runs.
        return true;
    }

    /**
     * One of {@link #PROCESS_ALL}, {@link #PROCESS_MAIN} or {@link #PROCESS_OTHER}. Any other
     * value is treated like {@link #PROCESS_ALL}.
     */
    public int getProcessType() {
        // The default limits a task to the main process; AppRuntime and DelayTaskRunner both skip
        // a task whose type does not match.
        return PROCESS_MAIN;
    }

    /**
     * Among tasks whose dependencies allow it, a lower value is dispatched first; equal values
     * keep the order in which the tasks were added.
     */
    public int getDispatchPriority() {
        // Only a sort key, which a dependency edge overrides: a task with priority -1 that depends
        // on a priority 5 task still runs after it.
        return 0;
    }

    /**
     * true: execute() runs at once on the thread that calls {@link AppRuntime#start()} (the main
     * thread). false: execute() runs on a worker thread.
     */
    public boolean executeImmediately() {
        // An inline task always finishes before start returns, so its needWait is not read.
        return false;
    }

    /**
     * Only read for a task that does not execute immediately and has no dependencies: true hands
     * it to a worker thread before any task runs on the main thread, instead of at its turn.
     */
    public boolean submitImmediately() {
        return false;
    }

    /**
     * Tasks that must have finished before this one starts. null or an empty list means none.
     * A class that was not added to the same batch is ignored.
     */
    public List<Class<? extends PreStatus>> getDependencies() {
        // AppRuntime calls this several times per start (when sorting, in the first dispatch pass
        // and when collecting latches), so an override should return the same classes each time.
        return dependencies();
    }

    /**
     * Hook for subclasses that declare their dependencies under this name; read through
     * {@link #getDependencies()}.
     */
    public List<Class<? extends PreStatus>> dependencies() {
        return null;
    }

    /**
     * 分发单元: a unit has no dependencies and is dispatched before the other tasks.
     */
    public boolean isUnit() {
        // Only changes the sort key, placing units before non-units whatever their dispatch
        // priorities.
        return false;
    }
}
