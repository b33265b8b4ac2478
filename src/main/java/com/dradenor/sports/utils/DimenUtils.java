/*
 * Two names for one conversion; both call ScreenUtils.dpToPx, which rounds to whole pixels using
 * the app context's metrics.
 */
package com.dradenor.sports.utils;

/** dp to pixels with the app's density; see {@link ScreenUtils}. */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dp2px(float dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static int dpToPx(float dp) {
        return ScreenUtils.dpToPx(dp);
    }
}
