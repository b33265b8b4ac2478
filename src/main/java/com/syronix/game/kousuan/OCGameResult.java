/*
 * Mutable per-frame holder whose fields start non-null: an empty ball array and fresh descriptors.
 * A result nobody filled therefore reads as zero balls, level and scores. mBallsCount is stored
 * apart from the array length.
 */
package com.syronix.game.kousuan;

/**
 * One frame's state of a ball game as the game strategy reports it: the balls on screen, the
 * level, the score and the current question.
 */
public class OCGameResult {
    public GameBallDescriptor[] mGameBallDescriptor = new GameBallDescriptor[0];
    public int mBallsCount;
    public GameLevelDescriptor mGameLevelDescriptor = new GameLevelDescriptor();
    public GameScoreDescriptor mGameScoreDescriptor = new GameScoreDescriptor();
    public GameQuestionDescriptor mGameQuestionDescriptor = new GameQuestionDescriptor();
}
