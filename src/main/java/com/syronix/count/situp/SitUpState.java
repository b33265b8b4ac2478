/*
 * A mutable value holder of three posture flags; the no-argument constructor leaves all three
 * false, meaning not right, until the strategy sets them.
 */
package com.syronix.count.situp;

/**
 * Posture check of one sit-up frame, as the sit-up strategy reports it: hands, elbows and feet in
 * the right place.
 */
public class SitUpState {
    public boolean mIsHandRight;
    public boolean mIsElbowRight;
    public boolean mIsFootRight;

    public SitUpState() {
    }

    public SitUpState(boolean handRight, boolean elbowRight, boolean footRight) {
        this.mIsHandRight = handRight;
        this.mIsElbowRight = elbowRight;
        this.mIsFootRight = footRight;
    }
}
