/*
 * Converts between dp, sp and pixels and reads screen sizes through one metrics lookup that falls
 * back from the given context to the application context to system resources. Every overload and
 * alternate name ends in dp2px, px2dp, px2sp or sp2px, so rounding changed there changes all
 * callers.
 */
package com.baidu.homework.common.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.baidu.homework.base.AppContextHolder;

/**
 * dp/sp to px conversion and screen sizes. Methods without a Context use the application's
 * resources (or the system's before the application is known).
 */
public class DisplayUtil {

    /**
     * A null context becomes the holder's application context, and if that is null too, system
     * resources are used, so callers may pass null.
     */
    private static DisplayMetrics metrics(Context context) {
        if (context == null) {
            context = AppContextHolder.getAppContext();
        }
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to nearest: 10 dp at density 2.75 is
        // 27.5, plus 0.5, giving 28 px; negative values are truncated toward zero, so -10 dp gives
        // -27.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dp2px(int dp) {
        return dp2px(null, (float) dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(null, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        // Same rounding the other way: 100 px at density 3 is 33.33, plus 0.5, cast to 33.
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int px2dp(Context context, int px) {
        return px2dp(context, (float) px);
    }

    public static int px2sp(Context context, float px) {
        return (int) (px / metrics(context).scaledDensity + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // Unlike the other conversions, no 0.5 is added: 14 sp at scaled density 2.625 is 36.75
        // and returns 36.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context));
    }

    public static int spToPx(float sp) {
        return sp2px(null, sp);
    }

    public static int getScreenWidth() {
        return metrics(null).widthPixels;
    }

    public static int getScreenHeight() {
        return metrics(null).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** Current width of the display (changes with the orientation). */
    public static int getDisplayWidth() {
        return metrics(null).widthPixels;
    }

    /** Width of the display held upright: the shorter side. */
    public static int getStandardWidth() {
        DisplayMetrics m = metrics(null);
        return Math.min(m.widthPixels, m.heightPixels);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return metrics(context);
    }
}
