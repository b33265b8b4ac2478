/*
 * Mutable holder for one ball; mType and mStatus are plain ints, so nothing limits them to the
 * listed values.
 */
package com.syronix.game.touchball;

/**
 * One ball of the touch-ball game: id, kind (BallType ordinal), centre (0..1), status (0 waiting,
 * 1 touched, 2 overtime), score and remaining time share.
 */
public class BallDescriptor {
    public int mId;
    public int mType;
    public float mCenterX;
    public float mCenterY;
    public int mStatus;
    public int mScore;
    public float mProgress;
}
