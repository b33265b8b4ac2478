/*
 * Static front for a pluggable StatDelegateImpl. Each call forwards to the installed
 * implementation; while none is set, calls do nothing and isEnabled returns false.
 * StatTracker.init installs the default implementation, so calls made before init are dropped.
 */
package com.baidu.homework.common.stat;

import androidx.fragment.app.Fragment;

/**
 * 统计代理类
 */
public class StatDelegate {

    /**
     * Replaced on each setImpl call, so the last one installed wins.
     */
    private static StatDelegateImpl impl;

    public static void setImpl(StatDelegateImpl impl) {
        StatDelegate.impl = impl;
    }

    public static void report(String event) {
        if (impl != null) {
            impl.report(event);
        }
    }

    public static void reportWithParams(String event, String... params) {
        if (impl != null) {
            impl.reportWithParams(event, params);
        }
    }
    public static void trackFragmentEnter(Fragment fragment) {
        if (impl != null) {
            impl.trackFragmentEnter(fragment);
        }
    }
    public static void trackFragmentExit(Fragment fragment) {
        if (impl != null) {
            impl.trackFragmentExit(fragment);
        }
    }
    public static boolean isEnabled() {
        if (impl != null) {
            return impl.isEnabled();
        }
        return false;
    }


}
