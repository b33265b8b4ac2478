/*
 * When AppContextHolder.isDebug() is true, posts a RuntimeException wrapping the given throwable
 * to the main thread so it is thrown there. Otherwise does nothing.
 */
package com.dradenor.oaid.impl;

import com.baidu.homework.base.AppContextHolder;
import com.dradenor.concurrent.MainThread;

class ThrowableHandler {
    static void handle(Throwable t) {
        if (AppContextHolder.isDebug()) {
            MainThread.post(() -> {
                rethrow(t);
            });
        }
    }

    private static void rethrow(Throwable t) {
        throw new RuntimeException("Throwable to Process!!!", t);
    }
}
