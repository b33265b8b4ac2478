package com.baidu.homework.base;

/**
 * Receives one result; the same callback as {@link com.baidu.homework.callback.ResponseCallback}
 * under the base package, so either can be passed where the other is asked for.
 */
public interface ResponseCallback<T> extends com.baidu.homework.callback.ResponseCallback<T> {
}
