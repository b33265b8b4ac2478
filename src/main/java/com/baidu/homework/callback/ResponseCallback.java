/*
 * The base package's ResponseCallback extends this, so implementations of either fit here.
 */
package com.baidu.homework.callback;

/**
 * Receives one result.
 */
public interface ResponseCallback<T> {
    void callback(T t);
}
