package com.syronix.executor;

/**
 * 串行任务调度器
 */
public interface SerialDispatcher extends Dispatcher {
}
