/*
 * Derives pool sizes from the processor count (8 if it cannot be read), keeping one core spare and
 * clamping to 2..8 or 2..4: 4 cores give 3, 16 cores give 8 and 4.
 */
package com.syronix.executor;

import android.util.Log;

class ExecutorSizes {

  private static final int cpuCount = countCpus();
  static final int maxThreads = Math.max(2, Math.min(cpuCount - 1, 8));
  static final int mediumThreads = Math.max(2, Math.min(cpuCount - 1, 4));
  static final int smallThreads = Math.max(2, Math.min(cpuCount - 1, 4));

  private static int countCpus() {
    try {
      return Runtime.getRuntime().availableProcessors();
    } catch (Throwable e) {
      Log.w("TaskExecutors", "availableProcessors");
      return 8;
    }
  }
}
