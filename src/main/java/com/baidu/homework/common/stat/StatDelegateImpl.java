/*
 * Contract behind StatDelegate: event reporting with optional key/value params, fragment enter and
 * exit tracking, and an enabled flag.
 */
package com.baidu.homework.common.stat;

import androidx.fragment.app.Fragment;

/**
 * 统计代理接口
 */
public interface StatDelegateImpl {
    void report(String event);
    void reportWithParams(String event, String... params);
    void trackFragmentEnter(Fragment fragment);
    void trackFragmentExit(Fragment fragment);
    boolean isEnabled();
}
