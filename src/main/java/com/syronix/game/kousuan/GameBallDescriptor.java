/*
 * Holds one ball's state as plain public fields: a type from the first three constants, a status
 * from the second three, position, score and timing; setupData fills every field except the answer
 * speed, setupData2 also fills it, and the query methods only compare the stored fields.
 */
package com.syronix.game.kousuan;

public class GameBallDescriptor {
	public static final int GOOD_BALL = 0;
	public static final int BAD_BALL = 1;
	public static final int BUBBLE_BALL = 2;
	
	public static final int WAITING_TOUCH = 0;
	public static final int TOUCHED = 1;
	public static final int OVERTIME = 2;
	
	public int mId;//临时ID
	public int mSequence;//序号
	public float mCenterX;
	public float mCenterY;
	public int mType;//good or bad
	
	
	public int mScore;
	public int mDuration;
	/**
	 * Takes the WAITING_TOUCH, TOUCHED and OVERTIME values; a new instance starts at
	 * WAITING_TOUCH.
	 */
	public int mStatus = 0; //0 -- 等待碰撞 ， 1-- 已碰撞 ， 2-- 超时
	public long mCreateTime;//本地生成时间
	public long mModifyTime;//最终失效或碰撞的时间
	public float mProgress;//当前 Ball 剩余有效时间的比例，用于动画表现

	
	public int mAnswerSpeed;//答题速度
	
	public void setupData(int aId, int aSequence, float aCenterX, float aCenterY, int aType, 
			int aScore, int aDuration, int aStatus, long aCreateTime, long aModifyTime, float aProgress){
		mId = aId;
		mSequence = aSequence;
		mCenterX = aCenterX;
		mCenterY = aCenterY;
		mType = aType;
		mScore = aScore;
		mDuration = aDuration;
		mStatus = aStatus;
		mCreateTime = aCreateTime;
		mModifyTime = aModifyTime;
		mProgress = aProgress;	
	}
	
	public void setupData2(int aId, int aSequence, float aCenterX, float aCenterY, int aType, 
			int aScore, int aDuration, int aStatus, long aCreateTime, long aModifyTime, float aProgress, int aAnswerSpeed){
		mId = aId;
		mSequence = aSequence;
		mCenterX = aCenterX;
		mCenterY = aCenterY;
		mType = aType;
		mScore = aScore;
		mDuration = aDuration;
		mStatus = aStatus;
		mCreateTime = aCreateTime;
		mModifyTime = aModifyTime;
		mProgress = aProgress;	
		mAnswerSpeed = aAnswerSpeed;
	}
	
	/**
	 * Measures the time from creation to touch or timeout and does not read mDuration; for
	 * example, created at 1000 and modified at 3500 gives 2500.
	 */
	public long getDuration(){
		return mModifyTime - mCreateTime;
	}
	
	/**
	 * BAD_BALL and BUBBLE_BALL both count as not good here.
	 */
	public boolean isGoodBall(){
		return mType == GOOD_BALL;
	}
	
	public boolean isTouched(){
		return mStatus == TOUCHED;
	}
	
	public boolean isOverTime(){
		return mStatus == OVERTIME;
	}
}
