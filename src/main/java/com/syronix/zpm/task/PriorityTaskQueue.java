/*
 * Keeps waiting jobs in a priority queue ordered by the jobs' compareTo, so poll returns the least
 * job first. Offering a job equal to one already waiting removes that entry before inserting, so
 * the job is held only once.
 */
package com.syronix.zpm.task;

import com.syronix.executor.Dispatcher;
import com.syronix.executor.SerialDispatcher;

import java.util.concurrent.PriorityBlockingQueue;

public class PriorityTaskQueue<N extends Job<N, Result>, Result> extends TaskQueue<N, Result> {
    private final PriorityBlockingQueue<QueuedJob<N>> queue = new PriorityBlockingQueue<>();

    public PriorityTaskQueue(Dispatcher threadPool, SerialDispatcher callbackExecutor) {
        super(threadPool, callbackExecutor);
    }

    @Override
    protected QueuedJob<N> poll() {
        return queue.poll();
    }

    @Override
    protected void offer(N job) {
        QueuedJob<N> queuedJob = new QueuedJob<N>(job);
        queue.remove(queuedJob);
        queue.offer(queuedJob);
    }
}
