/*
 * Adds submit, which returns a Future for tracking or cancelling the task.
 */
package com.syronix.executor;

import java.util.concurrent.Future;

public interface FutureDispatcher extends ThreadDispatcher {

    Future<?> submit(Runnable task);
}
