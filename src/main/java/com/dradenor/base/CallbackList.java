package com.dradenor.base;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Callbacks waiting for one result: added from any thread, walked and cleared when the result is in.
 * Walking it while a callback adds another is safe.
 */
public class CallbackList<T> extends CopyOnWriteArrayList<T> {
}
