/*
 * Plain mutable pair with public fields; the no-argument constructor leaves both at 0.
 */
package com.syronix.sport;

/**
 * The count reached at one time point of a workout (seconds from the start).
 */
public class TimePointData {
    public int timePoint;
    public int num;

    public TimePointData() {
    }

    public TimePointData(int timePoint, int num) {
        this.timePoint = timePoint;
        this.num = num;
    }
}
