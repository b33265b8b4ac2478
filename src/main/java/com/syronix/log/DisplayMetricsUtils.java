package com.syronix.log;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size helpers.
 */
public class DisplayMetricsUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(DisplayMetrics metrics) {
        return metrics == null ? 0 : metrics.widthPixels;
    }

    public static int getScreenHeight(DisplayMetrics metrics) {
        return metrics == null ? 0 : metrics.heightPixels;
    }
}
