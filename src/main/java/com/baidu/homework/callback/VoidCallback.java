/*
 * The base VoidCallback, and Callback through it, extend this, so all three share call().
 */
package com.baidu.homework.callback;

/**
 * A callback without a value.
 */
public interface VoidCallback {
    void call();
}
