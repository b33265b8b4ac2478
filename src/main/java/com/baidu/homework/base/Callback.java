package com.baidu.homework.base;

/**
 * A callback without a value (the name used by the lab screens).
 */
public interface Callback extends VoidCallback {
}
