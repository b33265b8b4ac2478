/*
 * Decides whether the running process is the app's main process by comparing the current process
 * name with the package name.
 */
package com.homework.log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Context;

import com.baidu.homework.common.utils.AppInfoUtils;

/**
 * 进程相关工具
 */
public final class ProcessUtils {

    public static final ProcessUtils instance = new ProcessUtils();

    private static String currentProcessName = "";

    private ProcessUtils() {
    }

    public final String getProcessName() {
        return currentProcessName;
    }

    public final boolean isMainProcess(Context context) {
        String processName = AppInfoUtils.getCurrentProcessName(context);
        // 子进程名中带有 ':'
        if (StringsKt.contains(processName, ":", false)) {
            return false;
        } else {
            return Intrinsics.areEqual(processName, context.getPackageName());
        }
    }

}
