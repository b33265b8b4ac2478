package com.syronix.executor;

/**
 * 任务调度器
 */
public interface Dispatcher {
  /**
   * 判断当前为同一线程
   */
  boolean isCurrentThread();

  /**
   * 调度器执行任务
   *
   * @param task 任务
   */
  void dispatch(Runnable task);

}
