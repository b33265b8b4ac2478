/*
 * Bundles one oral-calculation game update: the good-ball streak count, the ball array, the
 * progress descriptor and the question descriptor.
 */
package com.syronix.game.kousuannew;

import com.syronix.game.kousuan.GameBallDescriptor;
import com.syronix.game.kousuan.GameQuestionDescriptor;

public class SimpleOralCalcGameResult {
	public int mHitGooBallContinuousCount;
	public GameBallDescriptor[] mGameBallDescriptor;
	public GameProgressDescriptor mGameProgressDescriptor;
	public GameQuestionDescriptor mGameQuestionDescriptor;
	
	/**
	 * Keeps the array and descriptor references as given, so later changes the caller makes to
	 * those objects show through this result.
	 */
	public void setupData(int aHitGooBallContinuousCount, GameBallDescriptor[] aGameBallDescriptor, 
			GameProgressDescriptor aGameProgressDescriptor, GameQuestionDescriptor aGameQuestionDescriptor){
		mHitGooBallContinuousCount = aHitGooBallContinuousCount;
		mGameBallDescriptor = aGameBallDescriptor;
		mGameProgressDescriptor = aGameProgressDescriptor;
		mGameQuestionDescriptor = aGameQuestionDescriptor;
	}
}
