/*
 * Measures app launch duration from static timestamps that other code fills in with
 * SystemClock.elapsedRealtime() values, and logs one breakdown per launch. postLaunchReport queues
 * the report on the activity's decor view. The report clears launchStartTime, so later posts log
 * nothing until a new launch start is recorded.
 */
package com.dradenor.sports.base;

import android.app.Activity;
import android.os.SystemClock;

import com.dradenor.jump.utils.SportLogger;

public final class LaunchTimer {
    public static final LaunchTimer instance = new LaunchTimer();
    public static long launchStartTime;
    public static long initActStartTime;
    public static long initActEndTime;
    public static long initActCreateTime;
    public static long initRequestStartTime;
    public static long initRequestEndTime;
    public static long mainActStartTime;
    public static long mainActCreateTime;
    public static long appCreateTime;

    private LaunchTimer() {}

    public final void postLaunchReport(Activity activity) {
        // Posting defers reading the current time to the UI thread, after the work already queued
        // ahead of it.
        activity.getWindow().getDecorView().post(() -> reportLaunchTime());
    }

    private static void reportLaunchTime() {
        if (launchStartTime > 0) {
            final long curTime = SystemClock.elapsedRealtime();
            // Time spent in the init request is left out. For example, start 1000, request 1200 to
            // 1500 and now 3000 give 3000 - 1000 - 300 = 1700 ms.
            long launchTime = curTime - launchStartTime - (initRequestEndTime - initRequestStartTime);
            new SportLogger("Launch").logVerbose("DispatcherLog : " +
                    "LaunchTime=" + launchTime +
                    ",AppCreateTime=" + (appCreateTime - launchStartTime) +
                    ",InitActTime=" + (initActEndTime - initActStartTime -
                    (initRequestEndTime - initRequestStartTime)) +
                    ",InitActCreateTime=" + (initActCreateTime - initActStartTime) +
                    ",InitActRequestTime=" + (initRequestEndTime - initRequestStartTime) +
                    ",MainActTime=" + (curTime - mainActStartTime) +
                    ",MainActCreateTime=" + (mainActCreateTime - mainActStartTime) +
                    ",MainActFirstFrameTime=" + (curTime - mainActCreateTime));
            launchStartTime = 0;
        }
    }
}
