/*
 * Marker subtype of ThreadDispatcher; HandlerDispatcher and MainDispatcher implement it.
 */
package com.syronix.executor;

public interface MainThreadDispatcher extends ThreadDispatcher {
}
