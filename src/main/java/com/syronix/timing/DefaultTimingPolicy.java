/*
 * Reports durations to StatTracker only when its stats are enabled, and to UbaTracker always,
 * whatever the duration.
 */
package com.syronix.timing;

import com.baidu.homework.common.stat.StatTracker;

public class DefaultTimingPolicy implements TimingTracker.TimingPolicy {

    @Override
    public boolean shouldReportDu(long du) {
        return StatTracker.isStatEnabled();
    }

    @Override
    public boolean shouldReportUba(long du) {
        return true;
    }
}
