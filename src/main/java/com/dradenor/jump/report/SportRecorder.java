/*
 * Contract for a workout's statistics: setters for the type and for whether reporting is active,
 * report calls for detection, light levels, events and the end, and release to reset.
 */
package com.dradenor.jump.report;

/**
 * Statistics of one dynamic workout: detection time, light warnings, events and the end.
 */
public interface SportRecorder {
    void setType(int type);

    void setActive(boolean active);

    void reportDetectFinish(long detectStartTime, int type, String jumpFrom);

    void reportLight(int level);

    void logEvent(String event, int type, String jumpFrom);

    void reportSportEnd(float darkSinceScore);

    void release();
}
