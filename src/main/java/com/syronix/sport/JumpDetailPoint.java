/*
 * Adds no fields or behaviour: both constructors go straight to TimePointData, so timePoint and
 * num mean the same here.
 */
package com.syronix.sport;

/**
 * The jump count reached at one time point (same data as TimePointData).
 */
public class JumpDetailPoint extends TimePointData {

    public JumpDetailPoint() {
    }

    public JumpDetailPoint(int timePoint, int num) {
        super(timePoint, num);
    }
}
