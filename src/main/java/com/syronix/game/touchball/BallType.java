/*
 * Ordinal 0 is GoodBall and 1 BadBall; reordering changes what mType means.
 */
package com.syronix.game.touchball;

/**
 * Ball kinds of the touch-ball game, by ordinal as the strategy reports them in mType.
 */
public enum BallType {
    GoodBall,
    BadBall
}
