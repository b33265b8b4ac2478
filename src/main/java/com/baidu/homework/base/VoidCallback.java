package com.baidu.homework.base;

/**
 * A callback without a value; the same as {@link com.baidu.homework.callback.VoidCallback}.
 */
public interface VoidCallback extends com.baidu.homework.callback.VoidCallback {
}
