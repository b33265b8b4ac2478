/*
 * Keeps the type, an active flag that starts true, and bright and dark counters. Events and
 * detection logs go out only while active, and light reports are counted either way.
 * reportSportEnd logs the counters with the stored type.
 */
package com.dradenor.jump.report;

import com.dradenor.jump.utils.EventReporter;
import com.dradenor.jump.utils.SportLogger;

/**
 * Records the dynamic workout's statistics: events while active, detection time and light
 * warnings (counted, logged with the end).
 */
public final class SportRecorderImpl implements SportRecorder {
    private int type;
    private boolean active = true;
    private int brightCount;
    private int darkCount;

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void reportDetectFinish(long detectStartTime, int type, String jumpFrom) {
        if (!active) {
            return;
        }
        // Counts whole seconds since detectStartTime, truncated: a start 2500 ms ago gives 2. A
        // start of 0 or below gives 0.
        long seconds = detectStartTime > 0 ? (System.currentTimeMillis() - detectStartTime) / 1000 : 0;
        SportLogger.Companion.logWithTag("detect", "type:" + type + ", jumpfrom:" + jumpFrom + ", seconds:" + seconds);
    }

    @Override
    public void reportLight(int level) {
        // Level 1 counts as bright; every other level counts as dark.
        if (level == 1) {
            brightCount++;
        } else {
            darkCount++;
        }
    }

    @Override
    public void logEvent(String event, int type, String jumpFrom) {
        if (active) {
            EventReporter.reportEvent(event, "type", String.valueOf(type), "jumpfrom", jumpFrom);
        }
    }

    @Override
    public void reportSportEnd(float darkSinceScore) {
        SportLogger.Companion.logWithTag("end", "type:" + type + ", bright:" + brightCount
                + ", dark:" + darkCount + ", darkSinceScore:" + darkSinceScore);
    }

    @Override
    public void release() {
        // Turns reporting off and zeroes the counters but keeps the type. A later setActive(true)
        // resumes reporting from zero counts.
        active = false;
        brightCount = 0;
        darkCount = 0;
    }
}
