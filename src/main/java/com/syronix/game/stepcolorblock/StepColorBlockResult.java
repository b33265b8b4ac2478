/*
 * Bundles one colored-block step's outcome: the right-block streak count, the block array,
 * progress and question descriptors from the other game packages, and two warning flags.
 */
package com.syronix.game.stepcolorblock;

import com.syronix.game.kousuan.GameQuestionDescriptor;
import com.syronix.game.kousuannew.GameProgressDescriptor;

public class StepColorBlockResult {
	public int mHitRightBlockContinuousCount;
	public TouchableBlockDescriptor[] mGameBlockDescriptors;
	public GameProgressDescriptor mGameProgressDescriptor;
	public GameQuestionDescriptor mGameQuestionDescriptor;
	public boolean mWillOvertimeFlag;
	public boolean mReturnBackWarningFlag;
	
	/**
	 * Assigns each argument to its field; the array and descriptors are kept by reference, not
	 * copied, so callers that share them see the same objects.
	 */
	public void setupData(int aHitRightBlockContinuousCount, TouchableBlockDescriptor[] aGameBlockDescriptors, 
			GameProgressDescriptor aGameProgressDescriptor, 
			GameQuestionDescriptor aGameQuestionDescriptor, 
			boolean aWillOvertimeFlag, boolean aReturnBackWarningFlag){
		mHitRightBlockContinuousCount = aHitRightBlockContinuousCount;
		mGameBlockDescriptors = aGameBlockDescriptors;
		mGameProgressDescriptor = aGameProgressDescriptor;
		mGameQuestionDescriptor = aGameQuestionDescriptor;
		mWillOvertimeFlag = aWillOvertimeFlag;
		mReturnBackWarningFlag = aReturnBackWarningFlag;
	}
}
