/*
 * HandlerDispatcher bound to the main looper, so tasks run on the main thread.
 */
package com.syronix.executor;

import android.os.Handler;
import android.os.Looper;

class MainDispatcher extends HandlerDispatcher {

  MainDispatcher() {
    super(new Handler(Looper.getMainLooper()));
  }
}
