/*
 * Mutable holder of three score ints, all zero until written.
 */
package com.syronix.game.touchball;

/**
 * Score state of the touch-ball game.
 */
public class ScoreDescriptor {
    public int mScore;
    public int mTotalScore;
    public int mAdditionalScore;
}
