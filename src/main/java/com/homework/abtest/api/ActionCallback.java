/*
 * Called on the main thread, once per changed key, before the request's RequestCallback.
 */
package com.homework.abtest.api;

/**
 * Told of each experiment whose value changed with a request.
 */
public interface ActionCallback {
    void onAction(ABAction action);
}
