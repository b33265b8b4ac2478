/*
 * Ordinal 0 is RightBall and 1 WrongBall, so reordering changes reported values.
 */
package com.syronix.game.kousuan;

/**
 * Ball kinds of the ball games, by ordinal as the strategies report them in mType.
 */
public enum GameBallType {
    RightBall,
    WrongBall
}
