/*
 * Mutable holder of a level int and a float progress, both zero by default.
 */
package com.syronix.game.touchball;

/**
 * Level state of the touch-ball game.
 */
public class LevelDescriptor {
    public int mLevel;
    public float mProgress;
}
