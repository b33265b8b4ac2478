/*
 * Fields start non-null: an empty ball array and fresh level and score holders. mBallCount is
 * stored apart from the array length.
 */
package com.syronix.game.touchball;

/**
 * One frame's state of the touch-ball game as its strategy reports it.
 */
public class GameDescriptor {
    public int mBallCount;
    public BallDescriptor[] mBallDescArray = new BallDescriptor[0];
    public LevelDescriptor mLevelDesc = new LevelDescriptor();
    public ScoreDescriptor mScoreDesc = new ScoreDescriptor();
}
