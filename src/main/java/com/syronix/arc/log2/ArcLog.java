/*
 * Writes an error-level Android log message, but only in debug builds while the static enabled
 * flag stays true.
 */
package com.syronix.arc.log2;

import android.util.Log;

import com.baidu.homework.base.AppContextHolder;

public class ArcLog {
    private static boolean enabled = true;

    public static void logError(String tag, String msg) {
        if (AppContextHolder.isDebug() && enabled) {
            Log.e(tag, msg);
        }
    }
}
