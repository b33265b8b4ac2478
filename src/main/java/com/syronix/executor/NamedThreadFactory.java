/*
 * Creates pool threads named with a fixed prefix and a running number, each given the same
 * priority.
 */
package com.syronix.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {

  private final AtomicInteger threadCounter = new AtomicInteger(1);
  private final String namePrefix;
  private final int priority;

  NamedThreadFactory(String namePrefix) {
    this(namePrefix, Thread.NORM_PRIORITY);
  }

  NamedThreadFactory(String namePrefix, int priority) {
    this.namePrefix = namePrefix;
    this.priority=priority;
  }

  @Override
  public Thread newThread(Runnable runnable) {
    // getAndIncrement gives each thread a distinct number even under concurrent calls: prefix "io"
    // yields io-1, io-2 and so on.
    Thread th = new Thread(runnable, namePrefix + "-" + threadCounter.getAndIncrement());
    th.setPriority(priority);
    return th;
  }

}
