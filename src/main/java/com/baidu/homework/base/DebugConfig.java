/*
 * Reads the debuggable flag from the context AppContextHolder holds, again on each call rather
 * than once.
 */
package com.baidu.homework.base;

import com.baidu.homework.common.utils.AppInfoUtils;

/**
 * Whether this is a debug build (the application is debuggable).
 */
public class DebugConfig {

    public static boolean isDebug() {
        return AppInfoUtils.isDebuggable(AppContextHolder.getAppContext());
    }
}
