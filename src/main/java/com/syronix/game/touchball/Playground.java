/*
 * Immutable rectangle in image fractions; the constructor stores the four values without checking
 * that they lie in 0..1.
 */
package com.syronix.game.touchball;

/**
 * The area balls may appear in, as fractions of the image: left, top, width, height.
 */
public class Playground {
    public final float mLeft;
    public final float mTop;
    public final float mWidth;
    public final float mHeight;

    public Playground(float left, float top, float width, float height) {
        this.mLeft = left;
        this.mTop = top;
        this.mWidth = width;
        this.mHeight = height;
    }
}
