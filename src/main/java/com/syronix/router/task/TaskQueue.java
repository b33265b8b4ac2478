/*
 * Serializes task execution. submit, each completion and startNext all run on serialDispatcher, so
 * queue changes and updates to current happen in one order, and only call() runs on the other
 * dispatcher. current stays non-null from the moment a task is polled until its result is set, and
 * that is what keeps a second task from starting. isQueued and getTask read current without the
 * serial dispatcher, so they see a snapshot that a running completion may change at once.
 */
package com.syronix.router.task;

import com.syronix.executor.Dispatcher;
import com.syronix.executor.SerialDispatcher;

/**
 * Runs one task at a time: the queue's bookkeeping happens on the serial dispatcher, each task's
 * call() on the dispatcher, and its result is set (setResult) before the next task starts.
 * Subclasses decide the order (pollTask) and how a resubmitted task is placed (refreshTask).
 */
public abstract class TaskQueue<N extends Task<N, Result>, Result> {

    private final Dispatcher dispatcher;
    private final SerialDispatcher serialDispatcher;
    /**
     * Entry being executed, or null when idle; it is written only on the serial dispatcher and is
     * volatile for readers on other threads.
     */
    private volatile TaskEntry<N> current;

    protected TaskQueue(Dispatcher dispatcher, SerialDispatcher serialDispatcher) {
        this.dispatcher = dispatcher;
        this.serialDispatcher = serialDispatcher;
    }

    /**
     * Queues the task (an equal queued task is replaced and moved by refreshTask); a task equal to
     * the running one is not queued again. Starts it when nothing runs.
     */
    public void submit(final N task) {
        serialDispatcher.dispatch(() -> {
            TaskEntry<N> running = current;
            // TaskEntry equality defers to the task's equals, so a resubmission of the task that
            // is running is dropped instead of being queued to run again.
            if (running == null || !running.equals(new TaskEntry<>(task))) {
                refreshTask(task);
            }
            // A task is started only when idle; otherwise it waits until the running task's
            // completion calls startNext.
            if (current == null) {
                startNext();
            }
        });
    }

    /**
     * True when the task is running or queued.
     */
    public boolean isQueued(N task) {
        TaskEntry<N> running = current;
        return (running != null && running.equals(new TaskEntry<>(task))) || containsTask(task);
    }

    /**
     * The running or queued task equal to the given one, or null.
     */
    public N getTask(N task) {
        TaskEntry<N> running = current;
        if (running != null && running.equals(new TaskEntry<>(task))) {
            return running.task;
        }
        return findTask(task);
    }

    private void startNext() {
        final TaskEntry<N> next = pollTask();
        // An empty queue leaves current null, so the next submit starts work again.
        current = next;
        if (next != null) {
            dispatcher.dispatch(() -> run(next));
        }
    }

    private void run(final TaskEntry<N> entry) {
        Result result = null;
        try {
            result = entry.task.call();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        final Result done = result;
        // Completion goes back through the serial dispatcher so that clearing current and polling
        // the next task cannot interleave with a submit.
        serialDispatcher.dispatch(() -> {
            entry.task.setResult(done);
            current = null;
            startNext();
        });
    }

    /**
     * Next entry to run, or null when none is waiting; called only on the serial dispatcher.
     */
    protected abstract TaskEntry<N> pollTask();

    /**
     * Called on the serial dispatcher for every submitted task that is not equal to the running
     * one.
     */
    protected abstract void refreshTask(N task);

    protected abstract boolean containsTask(N task);

    protected abstract N findTask(N task);

    /**
     * A queued task. Entries are equal when their tasks are equal, and order as their tasks do.
     */
    protected static class TaskEntry<T extends Task<T, ?>> implements Comparable<TaskEntry<T>> {
        final T task;

        public TaskEntry(T task) {
            this.task = task;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof TaskEntry)) {
                return false;
            }
            return task.equals(((TaskEntry<?>) o).task);
        }

        @Override
        public int hashCode() {
            return task.hashCode();
        }

        @Override
        public int compareTo(TaskEntry<T> other) {
            return task.compareTo(other.task);
        }
    }
}
