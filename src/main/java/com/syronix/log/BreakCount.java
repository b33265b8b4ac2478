package com.syronix.log;

import android.app.Activity;

/**
 * Checks whether an activity can still take part in an action (a dialog, a picker, a callback).
 */
public class BreakCount {

    /** True when the activity is missing, finishing or destroyed. */
    public static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** Same test as isInvalid: an action on such an activity is skipped. */
    public static boolean shouldSkip(Activity activity) {
        return isInvalid(activity);
    }
}
