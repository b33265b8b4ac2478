/*
 * Tracks activity lifecycle events for the whole app. Created activities are held weakly in a
 * static list whose size getActivityCount reports. Start and stop events adjust
 * AppCore.activeActivityCount, which AppCore.isForeground reads, and each resumed activity becomes
 * AppCore's current activity. Created activities other than InitActivity, IndexActivity and
 * OverseasForbiddenDialogActivity get an IP status check when they are created, while
 * IndexActivity gets its check on every start instead.
 */
package com.dradenor.sports.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dradenor.sports.activity.index.IndexActivity;
import com.dradenor.sports.activity.init.InitActivity;
import com.dradenor.sports.activity.init.OverseasForbiddenDialogActivity;
import com.dradenor.sports.utils.OverseasUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so the list is shared by every tracker instance; weak references keep it from
     * holding activities alive after they are gone.
     */
    private static LinkedList<WeakReference<Activity>> activityStack = new LinkedList<>();
    // Set when InitActivity starts; stopping InitActivity only decrements the count while it is set.
    private boolean initActivityPending = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStack.add(new WeakReference<>(activity));
        if (!(activity instanceof InitActivity)
                && !(activity instanceof IndexActivity)
                && !(activity instanceof OverseasForbiddenDialogActivity)) {
            OverseasUtils.INSTANCE.checkIpStatus(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        AppCore.activeActivityCount++;
        if (activity instanceof InitActivity) {
            initActivityPending = true;
        }
        if (activity instanceof IndexActivity) {
            OverseasUtils.INSTANCE.checkIpStatus(activity);
        }
    }


    @Override
    public void onActivityResumed(Activity activity) {
        AppCore.setCurrentActivity(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity instanceof InitActivity) {
            if (initActivityPending) {
                AppCore.activeActivityCount--;
                initActivityPending = false;
            }
        } else {
            AppCore.activeActivityCount--;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes only the first entry whose referent is this exact activity, compared by
        // identity; entries whose referent has already been cleared are not removed here.
        if (!activityStack.isEmpty()) {
            for (Iterator<WeakReference<Activity>> iterator = activityStack.iterator(); iterator.hasNext(); ) {
                WeakReference<Activity> reference = iterator.next();
                if (reference.get() == activity) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Counts list entries, which can include weak references whose activity has been collected but
     * not yet removed.
     */
    public static int getActivityCount() {
        return activityStack.size();
    }
}
