/*
 * Plain holder passed from SportResultBridge to SportResultCallback.onSportData. points is the
 * engine's array as given, and the no-argument constructor leaves 0 and null.
 */
package com.syronix.sport;

import android.graphics.PointF;

/**
 * One frame's result of a dynamic workout: the count so far and the body points in view pixels.
 */
public class SportData {
    public int count;
    public PointF[] points;

    public SportData() {
    }

    public SportData(int count, PointF[] points) {
        this.count = count;
        this.points = points;
    }
}
