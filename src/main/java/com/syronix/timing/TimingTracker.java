/*
 * Measures startup, page and first-draw durations with SystemClock.elapsedRealtime and reports
 * them as milliseconds to StatTracker (a "du" parameter) and UbaTracker (a sub-type number), each
 * sink gated by the TimingPolicy. Start times sit in static fields, so each start call must come
 * before its report and a later start overwrites an earlier one. Without a start, the stored time
 * is 0 and the reported value is the whole time since boot.
 */
package com.syronix.timing;

import android.app.Activity;
import android.os.SystemClock;

import com.baidu.homework.common.stat.StatTracker;
import com.homework.lib_uba.core.tracker.UbaTracker;

public class TimingTracker {

    public interface TimingPolicy {
        boolean shouldReportDu(long duMs);

        boolean shouldReportUba(long duMs);
    }

    static long startTime;

    public static void startTiming(boolean active) {
        if (active) {
            startTime = SystemClock.elapsedRealtime();
        }
    }

    public static void reportStartTiming(boolean active, final TimingPolicy timingPolicy) {
        if (timingPolicy == null) {
            return;
        }

        if (active) {
            long du = (SystemClock.elapsedRealtime() - startTime);
            if (timingPolicy.shouldReportDu(du)) {
                StatTracker.onEventParams("S_T3", new String[]{"du", String.valueOf(du)});
            }
            if (timingPolicy.shouldReportUba(du)) {
                UbaTracker.getInstance().report("S_T3", 1, du + "");
            }
        }
    }

    static long pageStartTime;

    public static void startPageTiming() {
        pageStartTime = SystemClock.elapsedRealtime();
    }

    public static void reportPageTiming(boolean firstOnResume, final TimingPolicy timingPolicy) {
        if (timingPolicy == null) {
            return;
        }

        long du = (SystemClock.elapsedRealtime() - pageStartTime);
        // firstOnResume true reports S_T4_2 and UBA type 2; false reports S_T4_1 and type 1. The
        // == check holds because tag is always one of these two literals.
        String tag = firstOnResume ? "S_T4_2" : "S_T4_1";
        if (timingPolicy.shouldReportDu(du)) {
            StatTracker.onEventParams(tag, new String[]{"du", String.valueOf(du)});
        }
        if (timingPolicy.shouldReportUba(du)) {
            if ("S_T4_1" == tag) {
                UbaTracker.getInstance().report("S_T4", 1, du + "");
            } else {
                UbaTracker.getInstance().report("S_T4", 2, du + "");
            }
        }
    }


    public static void reportDrawTiming(final Activity activity, final TimingPolicy timingPolicy) {
        if (activity == null) {
            return;
        }
        if (timingPolicy == null) {
            return;
        }


        // The start is captured now and the runnable runs on the UI thread after the messages
        // already queued ahead of it, so starting at 1000 ms and running at 1150 ms reports du
        // 150.
        final long start = SystemClock.elapsedRealtime();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                long du = (SystemClock.elapsedRealtime() - start);
                if (timingPolicy.shouldReportDu(du)) {
                    StatTracker.onEventParams("S_T5", new String[]{"du", String.valueOf(du)});
                }
                if (timingPolicy.shouldReportUba(du)) {
                    UbaTracker.getInstance().report("S_T5", 1, du + "");
                }
            }
        };


        activity.getWindow().getDecorView().post(task);

    }
}
