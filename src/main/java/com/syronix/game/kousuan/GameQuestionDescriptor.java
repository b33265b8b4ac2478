/*
 * Carries the current question's level, zero-based index, visibility and last-modified time;
 * setupData2 also sets the response speed, which setupData leaves unchanged.
 */
package com.syronix.game.kousuan;

public class GameQuestionDescriptor {
	public int mLevel;//好球难度的等级基准，代表最低分值
	public int mIndex;//从 0 开始，表示第几道题
	public boolean mVisible;//刚刚变化的气泡是否可见的，false的时候可能需要特殊处理
	public long mModifyTime;//最后一个气泡被碰掉的时间
	
	/**
	 * Starts at 0 and is written only by setupData2.
	 */
	public int mResponseSpeed;//答题速度
	
	public void setupData(int aLevel, int aIndex, boolean aVisible, long aModifyTime){
		mLevel = aLevel;
		mIndex = aIndex;
		mVisible = aVisible;	
		mModifyTime = aModifyTime;
	}
	
	public void setupData2(int aLevel, int aIndex, boolean aVisible, long aModifyTime, int aResponseSpeed){
		mLevel = aLevel;
		mIndex = aIndex;
		mVisible = aVisible;	
		mModifyTime = aModifyTime;
		mResponseSpeed = aResponseSpeed;
	}
}
