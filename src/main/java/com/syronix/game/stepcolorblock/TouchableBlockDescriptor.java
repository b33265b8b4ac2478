/*
 * Describes one touchable rectangle by its top-left corner and size, with a RIGHT_BLOCK or
 * WRONG_BLOCK type, a status using the same three values as the ball descriptor, and creation and
 * modify times.
 */
package com.syronix.game.stepcolorblock;

public class TouchableBlockDescriptor {
	public static final int RIGHT_BLOCK = 0;
	public static final int WRONG_BLOCK = 1;
	
	public static final int WAITING_TOUCH = 0;
	public static final int TOUCHED = 1;
	public static final int OVERTIME = 2;
	
	public float mX; //左上角坐标
	public float mY;
	public float mW; //宽高
	public float mH;
	public int mId;//临时ID
	public int mType;//right or wrong
	
	public int mStatus = 0;//0 -- 等待碰撞 ， 1-- 已碰撞 ， 2-- 超时

	public long mCreateTime;//本地生成时间
	public long mModifyTime;//最终失效或碰撞的时间
	
	/**
	 * The argument order differs from the field order: id and type come before the coordinates.
	 */
	public void setupData(int aId, int aType, float aTopLeftX, float aTopLeftY, float aW, float aH, int aStatus, long aCreateTime, long aModifyTime){
		mX = aTopLeftX;
		mY = aTopLeftY;
		mW = aW;
		mH = aH;
		mId = aId;
		mType = aType;
		mStatus = aStatus;
		mCreateTime = aCreateTime;
		mModifyTime = aModifyTime;	
	}
	
	public boolean isRightBlock(){
		return mType == RIGHT_BLOCK;
	}
	
	public boolean isTouched(){
		return mStatus == TOUCHED;
	}
	
	public boolean isOverTime(){
		return mStatus == OVERTIME;
	}
	
	/**
	 * For example, created at 200 and modified at 1700 gives 1500.
	 */
	public long getDuration(){
		return mModifyTime - mCreateTime;
	}
}
