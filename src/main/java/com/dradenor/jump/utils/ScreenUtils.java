/*
 * Landscape follows the sensor across both landscape directions; otherwise the activity is held in
 * portrait.
 */
package com.dradenor.jump.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/** Screen orientation of the workout screens. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static void setScreenLandscape(Activity activity, boolean landscape) {
        activity.setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
