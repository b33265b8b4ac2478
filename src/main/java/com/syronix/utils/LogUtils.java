/*
 * Finds the Activity behind a context by walking its chain of wrappers.
 */
package com.syronix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/** Helpers of the page code: the activity behind a (possibly wrapped) context. */
public final class LogUtils {

    private LogUtils() {
    }

    /** The activity a context belongs to, unwrapping ContextWrappers; null when there is none. */
    public static Activity getActivityFrom(Context context) {
        Context c = context;
        // Each step goes one wrapper inward. The loop stops at the first Activity, at a context
        // that is not a wrapper, at a null base, or at a wrapper whose base is itself, which would
        // otherwise loop forever.
        while (c != null) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            if (!(c instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                return null;
            }
            c = base;
        }
        return null;
    }
}
