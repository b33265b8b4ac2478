/*
 * Gathers the fireworks game state into one mutable holder whose public fields callers read
 * directly: the streak count, block descriptors, progress, question, match and an overtime flag.
 */
package com.syronix.game.fireworks;

import com.syronix.game.kousuan.GameQuestionDescriptor;
import com.syronix.game.kousuannew.GameProgressDescriptor;
import com.syronix.game.stepcolorblock.TouchableBlockDescriptor;

public class LightingFireworksResults {
    public int     mHitRightFireworksContinuousCount;
    public TouchableBlockDescriptor[] mFireWorksDescriptors;
    public GameProgressDescriptor mGameProgressDescriptor;
    public GameQuestionDescriptor mGameQuestionDescriptor;
    public MatchDescriptor mMatchDescriptor;
    public boolean mWillOvertimeFlag;
    public LightingFireworksResults() {
    }

    /**
     * Assigns each argument to its field as given; the array and descriptor objects are held by
     * reference, and calling this again refills the same holder.
     */
    public void setupData(int hitRightFireworksContinuousCount, TouchableBlockDescriptor[] fireWorksDescriptors, GameProgressDescriptor gameProgressDescriptor, GameQuestionDescriptor gameQuestionDescriptor, MatchDescriptor matchDescriptor, boolean willOvertimeFlag) {
        mHitRightFireworksContinuousCount = hitRightFireworksContinuousCount;
        mFireWorksDescriptors = fireWorksDescriptors;
        mGameProgressDescriptor = gameProgressDescriptor;
        mGameQuestionDescriptor = gameQuestionDescriptor;
        mMatchDescriptor = matchDescriptor;
        mWillOvertimeFlag = willOvertimeFlag;
    }
}
