/*
 * Plain mutable holder of three ints, all zero until a strategy writes them.
 */
package com.syronix.game.kousuan;

/**
 * Score state of a ball game: the total, the score of the current frame and the extra score just
 * added.
 */
public class GameScoreDescriptor {
    public int mTotalScore;
    public int mCurrentScore;
    public int mAdditionalScore;
}
