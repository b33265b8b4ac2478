/*
 * Scheduled thread pool that makes failures of chosen tasks visible: a task that is an
 * ImmediateRunnable reporting isImmediate gets wrapped in FutureWrapper, and afterExecute later
 * reads that wrapper's result and rethrows any failure cause as a RuntimeException. Other tasks
 * keep the usual behaviour, where an exception is only stored in the task's Future. Throwing from
 * afterExecute ends the worker thread and hands the exception to its uncaught handler, and the
 * pool replaces the thread.
 */
package com.syronix.executor;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class ImmediateScheduledExecutor extends ScheduledThreadPoolExecutor {

  public ImmediateScheduledExecutor(int corePoolSize, ThreadFactory threadFactory) {
    super(corePoolSize, threadFactory);
  }

  @Override
  protected <V> RunnableScheduledFuture<V> decorateTask(Runnable runnable, RunnableScheduledFuture<V> task) {
    // The check looks at the runnable passed to execute or schedule, so the flag on a DispatchTask
    // or SerialTask decides; a task from ScheduledDispatcher.submit reports false and stays
    // unwrapped.
    return runnable instanceof ImmediateRunnable && ((ImmediateRunnable) runnable).isImmediate()
        ? new FutureWrapper<V>(task) : task;
  }

  /**
   * The runnable passed here is the wrapper itself. A periodic task stays undone after a normal
   * run, so get() is only called once the task is done and returns without blocking.
   */
  @Override
  protected void afterExecute(Runnable runnable, Throwable throwable) {
    super.afterExecute(runnable, throwable);
    if (runnable instanceof FutureWrapper && ((FutureWrapper) runnable).isDone()) {
      try {
        ((FutureWrapper) runnable).get();
      } catch (CancellationException e) {
        // cancelled tasks are ignored
      } catch (ExecutionException e) {
        // An ExecutionException without a cause is swallowed like cancellation.
        if (e.getCause() != null) {
          throw new RuntimeException(e.getCause());
        }
      } catch (InterruptedException e) {
        // interruption is ignored
      }
    }
  }

  /**
   * Delegates every call to the pool's own task, so scheduling, ordering, cancellation and results
   * are unchanged; only its type marks it for afterExecute.
   */
  private static class FutureWrapper<V> implements RunnableScheduledFuture<V> {

    private final RunnableScheduledFuture<V> delegate;

    private FutureWrapper(RunnableScheduledFuture<V> delegate) {
      this.delegate = delegate;
    }

    @Override
    public int compareTo(Delayed o) {
      return compareDelayed(o);
    }

    @Override
    public boolean isPeriodic() {
      return delegate.isPeriodic();
    }

    @Override
    public long getDelay(TimeUnit timeUnit) {
      return delegate.getDelay(timeUnit);
    }

    public int compareDelayed(Delayed delayed) {
      return delegate.compareTo(delayed);
    }

    @Override
    public void run() {
      delegate.run();
    }

    @Override
    public boolean cancel(boolean b) {
      return delegate.cancel(b);
    }

    @Override
    public boolean isCancelled() {
      return delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
      return delegate.isDone();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException {
      return delegate.get();
    }

    @Override
    public V get(long l, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
      return delegate.get(l, timeUnit);
    }
  }
}
