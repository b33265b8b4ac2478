/*
 * setState sets the bounds and level and turns the badge on, notifying with 1; setFrame changes
 * only the level, notifying with 2, and leaves enabled as it is.
 */
package com.syronix.view;

/**
 * The level badge (ProgressLevelRenderer): its bounds (fractions of the view) and the level shown.
 */
public class ProgressState extends BaseShaderBean {
    public float top, left, bottom, right;
    public int level;

    public void setState(float top, float left, float bottom, float right, int level) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.level = level;
        setEnabled(true);
        setChanged();
        notifyObservers(1);
    }

    public void setFrame(int level) {
        this.level = level;
        setChanged();
        notifyObservers(2);
    }
}
