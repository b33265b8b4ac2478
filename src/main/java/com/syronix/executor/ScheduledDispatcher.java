/*
 * Hands tasks straight to a shared scheduled executor, wrapping each in DispatchTask so the
 * running thread is marked as inside this dispatcher. dispatch marks the wrapper immediate so
 * ImmediateScheduledExecutor can rethrow its failure, while submit leaves it unmarked and returns
 * the Future that holds the result or exception.
 */
package com.syronix.executor;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

class ScheduledDispatcher implements FutureDispatcher {

  private final ScheduledExecutorService scheduler;

  ScheduledDispatcher(ScheduledExecutorService scheduler) {
    this.scheduler = scheduler;
  }

  @Override
  public void dispatch(Runnable task) {
    scheduler.execute(new DispatchTask(task, true));
  }

  @Override
  public Future<?> submit(Runnable task) {
    return scheduler.submit(new DispatchTask(task));
  }
  
  /**
   * Per-instance flag, so a thread running another dispatcher's task on the same pool does not
   * count as this dispatcher's.
   */
  private final ThreadLocal<Boolean> inTaskFlag=new ThreadLocal<Boolean>(){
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

  private class DispatchTask implements ImmediateRunnable,Runnable {

    private final Runnable task;
    private final boolean immediate;

    private DispatchTask(Runnable task) {
      this.task = task;
      this.immediate = false;
    }

    private DispatchTask(Runnable task, boolean immediate) {
      this.task = task;
      this.immediate = immediate;
    }

    @Override
    public boolean isImmediate() {
      return immediate;
    }

    @Override
    public void run() {
        inTaskFlag.set(true);
        try{
        task.run();
        }finally{
        	inTaskFlag.set(false);
        }
    }

    /**
     * Equality follows the identity of the wrapped Runnable, so two wrappers around one task are
     * equal; hashCode agrees since equal wrappers share that object.
     */
    @Override
    public boolean equals(Object o) {
      if (o == null) return false;
      if (this == o)return true;
      return o instanceof DispatchTask
          && this.task == ((DispatchTask) o).task;
    }

    @Override
    public int hashCode() {
      return task.hashCode();
    }
  }

}
