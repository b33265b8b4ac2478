/*
 * A mutable value holder with public fields; the no-argument constructor leaves distance 0, legs
 * not straight and score 0 until the strategy fills them.
 */
package com.syronix.count.sitreach;

/**
 * Result of one sit-and-reach window, as the sit-reach strategy reports it: the hand-to-foot
 * distance, whether the legs are straight, and the score.
 */
public class SitReachState {
    public float mHandToFootDistance;
    public boolean mIsLegRight;
    public int mScore;

    public SitReachState() {
    }

    public SitReachState(float handToFootDistance, boolean legRight, int score) {
        this.mHandToFootDistance = handToFootDistance;
        this.mIsLegRight = legRight;
        this.mScore = score;
    }
}
