/*
 * Runs tasks by posting them to a Handler's looper, and treats the calling thread as its own only
 * when that thread's looper is the Handler's.
 */
package com.syronix.executor;

import android.os.Handler;
import android.os.Looper;

class HandlerDispatcher implements MainThreadDispatcher {

  private final Handler handler;

  protected HandlerDispatcher(Handler handler) {
    this.handler = handler;
  }

  @Override
  public void dispatch(Runnable task) {
    handler.post(task);
  }

  @Override
  public boolean isCurrentThread() {
    return handler.getLooper() == Looper.myLooper();
  }
}
