/*
 * Mutable holder for one match's position, size, rotation and direction; all fields start at zero
 * or false, and setupData overwrites all six together.
 */
package com.syronix.game.fireworks;

public class MatchDescriptor {
	public float mX = 0;
	public float mY = 0;
	public float mW = 0;
	public float mH = 0;
	public float mRotateAngle = 0;
	public boolean mIsMovingToRight = false;
	public MatchDescriptor() {
	}

	public void setupData(float x, float y, float w, float h, float rotateAngle, boolean isMovingToRight) {
		mX = x;
		mY = y;
		mW = w;
		mH = h;
		mRotateAngle = rotateAngle;
		mIsMovingToRight = isMovingToRight;
	}
}
