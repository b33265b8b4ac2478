/*
 * Holds the level badge's scale, position and level. Observers learn which kind of update happened
 * from the notify code: 1 means a full transform, 2 means the level only.
 */
package com.syronix.view;

/**
 * The touch-ball level badge (TouchBallProgressLevel): scale, position and the level shown.
 */
public class TouchBallLevelModel extends BaseShaderBean {
    public float scaleX = 1.0F, scaleY = 1.0F, x, y;
    public int level;

    public void setTransform(float scaleX, float scaleY, float x, float y, int level) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.x = x;
        this.y = y;
        this.level = level;
        // Enables the badge and sends code 1.
        setEnabled(true);
        setChanged();
        notifyObservers(1);
    }

    /**
     * Changes only the level and sends code 2. It does not enable the badge.
     */
    public void setFrame(int level) {
        this.level = level;
        setChanged();
        notifyObservers(2);
    }
}
