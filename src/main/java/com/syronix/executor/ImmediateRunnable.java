/*
 * Flags tasks whose failures ImmediateScheduledExecutor rethrows rather than leaving in their
 * Future.
 */
package com.syronix.executor;

public interface ImmediateRunnable {
  boolean isImmediate();
}
