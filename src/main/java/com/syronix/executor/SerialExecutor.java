/*
 * Runs dispatched tasks one at a time in FIFO order on any Executor, even a multi-threaded one.
 * dispatch queues a SerialTask and starts it only when nothing is current; each task, ending
 * normally or by exception, calls scheduleNext, which hands on the next queued task or clears
 * current. Dispatching A, B, C while idle starts A at once; B and C wait until A finishes.
 */
package com.syronix.executor;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

class SerialExecutor implements SerialDispatcher {

    private final Object lock = new Object();
    private final ArrayDeque<SerialTask> queue = new ArrayDeque<>();
    private final Executor executor;
    private SerialTask current;

    SerialExecutor(Executor executor) {
        this.executor = executor;
    }

    /**
     * Runs with lock held, from dispatch or a finishing task; current stays non-null from hand-off
     * until the next poll, which keeps dispatch from starting a second task.
     */
    private void scheduleNext() {
        synchronized (lock) {
            SerialTask task = queue.poll();
            current = task;
            if (task != null) {
                executor.execute(task);
            }
        }
    }

    @Override
    public void dispatch(Runnable task) {
        synchronized (lock) {
            queue.offer(new SerialTask(task));
            if (current == null) {
                scheduleNext();
            }
        }
    }

    private final ThreadLocal<Boolean> inTaskFlag = new ThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            return defaultFlag();
        }

        protected Boolean defaultFlag() {
            return false;
        }
    };

    @Override
    public boolean isCurrentThread() {
        return inTaskFlag.get();
    }

    private class SerialTask implements ImmediateRunnable, Runnable {

        private final Runnable task;
        private final AtomicInteger started;//0未执行 1已开始

        private SerialTask(Runnable task) {
            this.task = task;
            started = new AtomicInteger(0);
        }

        @Override
        public void run() {
            try {
                inTaskFlag.set(true);
                // The compare-and-set lets the wrapped task run at most once even if this
                // SerialTask is run again.
                if (started.compareAndSet(0, 1)) {
                    task.run();
                }
            } finally {
                inTaskFlag.remove();
                scheduleNext();
            }
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) return false;
            if (this == o) return true;
            return o instanceof SerialTask
                    && this.task == ((SerialTask) o).task;
        }

        @Override
        public int hashCode() {
            return task.hashCode();
        }

        /**
         * Always immediate, so on ImmediateScheduledExecutor a failing task's exception is
         * rethrown after it runs.
         */
        @Override
        public boolean isImmediate() {
            return true;
        }
    }

}
