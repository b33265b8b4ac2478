/*
 * Static pass-through to AppContextHolder, so the result depends entirely on that holder's
 * tracking; the class cannot be instantiated.
 */
package com.dradenor.base;

import android.app.Activity;

import com.baidu.homework.base.AppContextHolder;

/** The activity on top of the app, as the app's context holder tracks it. */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    public static Activity getTopActivity() {
        return AppContextHolder.getTopActivity();
    }
}
