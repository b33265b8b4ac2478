/*
 * setParams replaces all nine fields in one call, turns the bean on and notifies observers with 1,
 * so an observer always sees a full set.
 */
package com.syronix.view;

/**
 * The touch-ball level bar's back (TouchBallProgressBackground): level, colour, bounds (fractions
 * of the view), the progress point and the skew of the fill's end.
 */
public class ProgressBackShaderBean2 extends BaseShaderBean {
    public int level;
    public int color;
    /**
     * Bounds here run left, top, right, bottom, unlike ProgressState and ForeProgressModel, which
     * take top first.
     */
    public float left, top, right, bottom, progressX, progressY, skew;

    public void setParams(int level, int color, float left, float top, float right, float bottom,
                          float progressX, float progressY, float skew) {
        this.level = level;
        this.color = color;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.progressX = progressX;
        this.progressY = progressY;
        this.skew = skew;
        setEnabled(true);
        setChanged();
        notifyObservers(1);
    }
}
