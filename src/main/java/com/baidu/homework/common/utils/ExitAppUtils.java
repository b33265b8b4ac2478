/*
 * Ends the app from a context: an Activity first has the activities of its affinity finished, and
 * any context then goes straight to killing its own process.
 */
package com.baidu.homework.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

/**
 * Leaves the app: finishes the activity's task stack, then ends the process.
 */
public class ExitAppUtils {

    public static void exitApp(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finishAffinity();
        }
        // killProcess targets this process only; code after this call should not be expected to
        // run.
        Process.killProcess(Process.myPid());
    }
}
