/*
 * Marker subtype of Dispatcher, extended by FutureDispatcher and MainThreadDispatcher.
 */
package com.syronix.executor;

public interface ThreadDispatcher extends Dispatcher {
}
