/*
 * Forwards every statistics call straight to StatTracker's static methods and keeps no state; page
 * tracking sends the fragment's simple class name as the "page" parameter.
 */
package com.baidu.homework.base;

import androidx.fragment.app.Fragment;

import com.baidu.homework.common.stat.StatDelegateImpl;
import com.baidu.homework.common.stat.StatTracker;

/**
 * Statistics delegate installed by StatTracker.init: events go to StatTracker, a fragment's
 * enter/exit is logged as PAGE_ENTER/PAGE_EXIT with the fragment's class name.
 */
public class DefaultStatDelegate implements StatDelegateImpl {

    @Override
    public void report(String event) {
        StatTracker.onEvent(event);
    }

    @Override
    public void reportWithParams(String event, String... params) {
        StatTracker.onEventParams(event, params);
    }

    @Override
    public void trackFragmentEnter(Fragment fragment) {
        // Only the simple name is sent, so a fragment class com.example.HomeFragment is logged as
        // page=HomeFragment, and two classes with the same simple name in different packages are
        // logged alike.
        StatTracker.onEventParams("PAGE_ENTER", "page", fragment.getClass().getSimpleName());
    }

    @Override
    public void trackFragmentExit(Fragment fragment) {
        StatTracker.onEventParams("PAGE_EXIT", "page", fragment.getClass().getSimpleName());
    }

    @Override
    public boolean isEnabled() {
        return StatTracker.isStatEnabled();
    }
}
