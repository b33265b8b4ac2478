/*
 * Keeps waiting jobs in a deque and takes the newest from its end, so jobs run last-in first-out.
 * Offering a job equal to one already waiting removes the old entry first, which moves it to the
 * end as next in line.
 */
package com.syronix.zpm.task;

import com.syronix.executor.Dispatcher;
import com.syronix.executor.SerialDispatcher;

import java.util.concurrent.LinkedBlockingDeque;

public class DequeTaskQueue<N extends Job<N, Result>, Result> extends TaskQueue<N, Result> {
    private final LinkedBlockingDeque<QueuedJob<N>> queue = new LinkedBlockingDeque<>();

    public DequeTaskQueue(Dispatcher threadPool, SerialDispatcher callbackExecutor) {
        super(threadPool, callbackExecutor);
    }

    @Override
    protected QueuedJob<N> poll() {
        return queue.pollLast();
    }

    @Override
    protected void offer(N job) {
        QueuedJob<N> queuedJob = new QueuedJob<N>(job);
        queue.remove(queuedJob);
        queue.offerLast(queuedJob);
    }
}
