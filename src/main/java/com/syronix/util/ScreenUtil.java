/*
 * Null-tolerant metric helpers: a null context falls back to the system resources, and null
 * metrics give a width or height of 0, so callers get a number in every case.
 */
package com.syronix.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Screen metrics of a context. */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static DisplayMetrics getScreenSize(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    public static int getWidth(DisplayMetrics metrics) {
        return metrics != null ? metrics.widthPixels : 0;
    }

    public static int getHeight(DisplayMetrics metrics) {
        return metrics != null ? metrics.heightPixels : 0;
    }
}
