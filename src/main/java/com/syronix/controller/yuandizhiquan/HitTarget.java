/*
 * Mutable holder for one target reported by the strategy, with its id, normalized center, state
 * and score, filled in one step by setupData. Its state takes one of the three constants below.
 */
package com.syronix.controller.yuandizhiquan;

public class HitTarget {
    public int mTargetId = 0;
    public float mCenterX = 0;
    public float mCenterY = 0;
    public int mState = 0;
    public int mScoreValue = 0;
    public static final int STATE_WAITING = 0;
    public static final int STATE_TOUCHED = 1;
    public static final int STATE_OVERTIME = 2;

    public void setupData(int targetId, float centerX, float centerY, int state, int score) {
        mTargetId = targetId;
        mCenterX = centerX;
        mCenterY = centerY;
        mState = state;
        mScoreValue = score;
    }
}
