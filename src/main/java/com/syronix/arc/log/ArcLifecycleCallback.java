/*
 * Starts uploads of locally stored log channels from activity lifecycle events. A resumed activity
 * uploads lcs_record, and a stopped activity uploads room and then lcs_record. The other callbacks
 * do nothing, and every upload is a silent no-op until ArcLog has registered its channels.
 */
package com.syronix.arc.log;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ArcLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private final String tag = "ArcActivityLifecycleCallback";
    private final String indexActivityName = "com.baidu.homework.activity.index.IndexActivity";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            ArcLog.uploadToCloud("lcs_record");
        } catch (Throwable throwable) {
            // The failure message goes to the room channel at priority 4, which is itself dropped
            // unless registration has completed.
            ArcLog.writeLog("room", 4, tag, throwable.getMessage(), "", "", "");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            ArcLog.uploadToCloud("room");
            ArcLog.uploadToCloud("lcs_record");
        } catch (Throwable throwable) {
            ArcLog.writeLog("room", 4, tag, throwable.getMessage(), "", "", "");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
