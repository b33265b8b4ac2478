/*
 * Single-method callback, so a lambda can stand in for it.
 */
package com.dradenor.approve;

/**
 * Result of starting the one-key login SDK: code 0 when it is ready.
 */
public interface QuickRequestCallback {
    void onResult(int code, String message);
}
