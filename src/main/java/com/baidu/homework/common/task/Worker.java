/*
 * Subclasses supply work(); run() adds no handling, so exceptions from work() reach the thread or
 * handler that runs it.
 */
package com.baidu.homework.common.task;

/**
 * A unit of work for a thread or handler: run() calls {@link #work()}.
 */
public abstract class Worker implements Runnable {

    public abstract void work();

    @Override
    public void run() {
        work();
    }
}
