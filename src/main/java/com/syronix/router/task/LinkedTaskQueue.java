/*
 * Keeps pending tasks in a LinkedBlockingDeque and hands them out newest first. refreshTask
 * appends to the tail and pollTask also takes from the tail, so the most recently refreshed task
 * runs next. Every lookup wraps the given task in a new TaskEntry and matches by TaskEntry
 * equality.
 */
package com.syronix.router.task;

import com.syronix.executor.Dispatcher;
import com.syronix.executor.SerialDispatcher;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 后进先出的任务队列
 */
public class LinkedTaskQueue<N extends Task<N, Result>, Result> extends TaskQueue<N, Result> {

    private final LinkedBlockingDeque<TaskEntry<N>> queue = new LinkedBlockingDeque<>();

    public LinkedTaskQueue(Dispatcher dispatcher,
                    SerialDispatcher serialDispatcher) {
        super(dispatcher, serialDispatcher);
    }

    @Override
    protected TaskEntry<N> pollTask() {
        return this.queue.pollLast();
    }

    @Override
    protected void refreshTask(N task) {
        TaskEntry<N> ne = new TaskEntry<>(task);
        // Drops the first equal entry, if there is one, so a task is never queued twice; the entry
        // added back is the one wrapping the argument instance.
        queue.remove(ne);
        queue.offerLast(ne);
    }

    @Override
    protected boolean containsTask(N task) {
        TaskEntry<N> ne = new TaskEntry<N>(task);
        return queue.contains(ne);
    }

    @Override
    protected N findTask(N task) {
        TaskEntry<N> ne = new TaskEntry<N>(task);
        for (TaskEntry<N> te : queue) {
            if (te.equals(ne)) return te.task;
        }
        return null;
    }
}
