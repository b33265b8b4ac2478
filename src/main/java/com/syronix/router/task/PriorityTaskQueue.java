/*
 * Keeps pending tasks in a PriorityBlockingQueue, so pollTask returns the head under TaskEntry's
 * ordering, or null when the queue is empty. refreshTask removes any equal entry and offers a
 * fresh wrapper. This keeps the task from being queued twice and places it by its current
 * ordering. Lookups match by TaskEntry equality.
 */
package com.syronix.router.task;

import com.syronix.executor.Dispatcher;
import com.syronix.executor.SerialDispatcher;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * 按优先级出队的任务队列
 */
public class PriorityTaskQueue<N extends Task<N, Result>, Result> extends TaskQueue<N, Result> {

    private final PriorityBlockingQueue<TaskEntry<N>> queue = new PriorityBlockingQueue<>();

    public PriorityTaskQueue(Dispatcher dispatcher, SerialDispatcher serialDispatcher) {
        super(dispatcher, serialDispatcher);
    }

    @Override
    protected TaskEntry<N> pollTask() {
        return queue.poll();
    }

    @Override
    protected void refreshTask(N task) {
        TaskEntry<N> ne = new TaskEntry<>(task);
        queue.remove(ne);
        queue.offer(ne);
    }

    @Override
    protected boolean containsTask(N task) {
        TaskEntry<N> check = new TaskEntry<>(task);
        return queue.contains(check);
    }

    /**
     * 返回队列中与给定任务相等的那个实例
     */
    @Override
    protected N findTask(N task) {
        TaskEntry<N> ne = new TaskEntry<>(task);
        // The iterator visits entries in no particular priority order, so this is a linear scan;
        // null means no equal entry is queued.
        for(TaskEntry<N> en : queue){
            if(en.equals(ne)){
                return en.task;
            }
        }
        return null;
    }
}
