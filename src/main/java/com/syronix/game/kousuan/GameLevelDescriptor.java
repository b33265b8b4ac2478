/*
 * Plain mutable holder; both fields stay zero until a strategy fills them.
 */
package com.syronix.game.kousuan;

/**
 * Level state of a ball game: the level and the progress inside it (0..1).
 */
public class GameLevelDescriptor {
    public int mLevel;
    public float mProgress;
}
