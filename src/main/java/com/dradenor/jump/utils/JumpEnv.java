/*
 * The test environment is on exactly when AppEnv reports a debug build.
 */
package com.dradenor.jump.utils;

import com.baidu.homework.base.AppEnv;

/** Environment of the reports: a debuggable build reports to the test environment. */
public final class JumpEnv {
    private JumpEnv() {
    }

    public static boolean isTestEnv() {
        return AppEnv.isDebug();
    }
}
