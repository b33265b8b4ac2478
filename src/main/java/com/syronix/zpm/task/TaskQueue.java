/*
 * Runs submitted jobs one at a time, in an order set by a subclass's poll and offer. submit stores
 * a job unless it matches the running one, and starts work when idle. onStart runs on the
 * submitting or callback thread, call runs on the thread pool, and onResult runs on the callback
 * executor, after which the next job is polled. The current field is the shared state linking
 * these steps.
 */
package com.syronix.zpm.task;

import com.syronix.executor.Dispatcher;
import com.syronix.executor.SerialDispatcher;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class TaskQueue<N extends Job<N, Result>, Result> {
    private final Dispatcher threadPool;
    private final SerialDispatcher callbackExecutor;
    /**
     * Null when idle; submit uses this to decide whether to start a job.
     */
    private QueuedJob<N> current;

    TaskQueue(Dispatcher threadPool, SerialDispatcher callbackExecutor) {
        this.threadPool = threadPool;
        this.callbackExecutor = callbackExecutor;
    }

    private void startNextJob() {
        current = poll();
        if (current != null) {
            current.job.onStart();
            threadPool.dispatch(current);
        }
    }

    public void submit(N job) {
        QueuedJob<N> queuedJob = new QueuedJob<N>(job);
        // A job that matches the running one by isSameJob is not queued again.
        if (!queuedJob.isSameJob(current)) {
            offer(job);
        }
        if (current == null) {
            startNextJob();
        }
    }

    public boolean isRunning(N job) {
        QueuedJob<N> queuedJob = new QueuedJob<N>(job);
        return queuedJob.isSameJob(current);
    }

    public N getCurrentJob() {
        return current != null ? current.job : null;
    }

    protected abstract QueuedJob<N> poll();

    protected abstract void offer(N job);

    protected class QueuedJob<M extends Job<M, Result>> implements Comparable, Runnable {
        final M job;
        /**
         * Moves from 0 to 1 on the first run, so call runs at most once per wrapper; a repeat run
         * posts a null result.
         */
        private final AtomicInteger state;

        public QueuedJob(M job) {
            this.job = job;
            this.state = new AtomicInteger(0);
        }

        public void run() {
            Result result = null;
            try {
                if (this.state.compareAndSet(0, 1)) {
                    try {
                        result = this.job.call();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            } finally {
                // Posted even when call threw or was skipped, so onResult gets null and the queue
                // still moves on.
                this.postResult(result);
            }
        }

        private void notifyResult(Result result) {
            job.onResult(result);
        }

        private void postResult(final Result result) {
            callbackExecutor.dispatch(() -> finish(result));
        }

        private void finish(Result result) {
            notifyResult(result);
            startNextJob();
        }

        public boolean equals(Object o) {
            if (o == null)
                return false;

            if (this == o) return true;
            // equals compares by job.equals, and the subclasses' remove uses it to drop an earlier
            // waiting copy; isSameJob uses the job's own isSameJob instead.
            if (o instanceof TaskQueue.QueuedJob) {
                QueuedJob<N> other = (QueuedJob<N>) o;
                if (job.equals(other.job))
                    return true;
            }
            return false;
        }

        public boolean isSameJob(Object o) {
            if (o == null)
                return false;
            if (this == o) return true;
            if (o instanceof TaskQueue.QueuedJob) {
                QueuedJob<N> other = (QueuedJob<N>) o;
                if (job.isSameJob(other.job))
                    return true;
            }
            return false;
        }

        /**
         * Ordering comes from the job's compareTo, which PriorityTaskQueue relies on.
         */
        @SuppressWarnings("unchecked")
        public int compareTo(Object o) {
            return comparePriority((QueuedJob<M>) o);
        }

        public int comparePriority(QueuedJob<M> another) {
            return this.job.compareTo(another.job);
        }
    }
}
