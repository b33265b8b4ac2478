/*
 * Every method reads the DisplayMetrics chosen by metrics(): the given context, else the app
 * context, else the system resources, so a null context is accepted everywhere.
 */
package com.dradenor.sports.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.baidu.homework.base.AppContextHolder;

/** Screen size and dp conversion, from the app's display metrics. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : AppContextHolder.getAppContext();
        // Resources.getSystem() still gives a density before an app context exists, but those are
        // the system's metrics, not the app's configuration.
        Resources res = c != null ? c.getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    /** dp to whole pixels (rounded), with the app's density. */
    public static int dpToPx(float dp) {
        return dpToPx(null, dp);
    }

    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies dp by the density. Example: 10 dp at density 2.75 is 27.5,
        // which rounds to 28 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)));
    }

    public static int dpToPx(Context context, int dp) {
        // Lets Java int arguments select this overload; it only widens the value.
        return dpToPx(context, (float) dp);
    }

    public static int getScreenWidth() {
        return metrics(null).widthPixels;
    }

    public static int getScreenHeight() {
        return metrics(null).heightPixels;
    }

    /** Width and height in pixels. */
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = metrics(context);
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /** Turns the screen to landscape (true) or back to portrait. */
    public static void setScreenLandscape(Activity activity, boolean landscape) {
        if (activity != null) {
            // Replaces whatever orientation was requested before; a null activity does nothing.
            activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
