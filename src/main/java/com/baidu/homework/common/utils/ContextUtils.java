/*
 * Turns the installed package's versionCode into a string key. It falls back to "0" when there is
 * no context or the package lookup fails.
 */
package com.baidu.homework.common.utils;

import android.content.Context;

/**
 * Context facts.
 */
public class ContextUtils {

    /** A key that changes with the app version, so caches of another version are not reused. */
    public static String getCacheKey(Context context) {
        if (context == null) {
            return "0";
        }
        try {
            // Example: version code 120 gives the key "120". Both failure paths give the same "0",
            // so they share one key.
            long code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return String.valueOf(code);
        } catch (Throwable t) {
            return "0";
        }
    }
}
