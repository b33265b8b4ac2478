/*
 * Relays lifecycle ON_RESUME and ON_STOP events to the app. On resume it tells the current top
 * activity, when it is a BaseCacheHybridActivity, that it entered the foreground, then notifies
 * UrlRouter. On stop it does the same for the background.
 */
package com.syronix.common.lifecycle;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.syronix.page.activity.BaseCacheHybridActivity;
import com.syronix.router.UrlRouter;
import com.dradenor.base.ActivityTracker;

public class ApplicationObserver implements LifecycleObserver {
    private static final String TAG = ApplicationObserver.class.getName();


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        //被切到前台
        Activity activity = ActivityTracker.getTopActivity();
        // instanceof is false for a null top activity, so no separate null check is needed before
        // the cast.
        if (activity instanceof BaseCacheHybridActivity){
            ((BaseCacheHybridActivity)activity).onEnterForeground();
        }
        UrlRouter.getInstance().onAppForeground();
        // onAppForeground runs even with no tracked activity, but the foreground-activity check
        // runs only when one exists.
        if (activity != null) {
            UrlRouter.getInstance().checkForegroundActivity();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        //被切到后台
        Activity activity = ActivityTracker.getTopActivity();
        if (activity instanceof BaseCacheHybridActivity){
            ((BaseCacheHybridActivity)activity).onEnterBackground();
        }
        UrlRouter.getInstance().onAppBackground();
    }
}
