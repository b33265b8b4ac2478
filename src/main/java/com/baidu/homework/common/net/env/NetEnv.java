/*
 * Picks the environment from the app's debuggable flag, read from the held context on each call.
 */
package com.baidu.homework.common.net.env;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.baidu.homework.base.AppContextHolder;

/**
 * The network layer's environment: a build that may be debugged talks to the test environment.
 */
public final class NetEnv {

    private NetEnv() {
    }

    public static boolean isTestEnv() {
        Context context = AppContextHolder.getContext();
        // Returns false while no context is held, so early calls never pick the test environment.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
