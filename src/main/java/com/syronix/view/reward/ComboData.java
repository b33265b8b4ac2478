/*
 * Holds the reward banner's type, streak count, scale and offset. mapType turns a speed grade into
 * a banner type.
 */
package com.syronix.view.reward;

import com.syronix.view.BaseShaderBean;

/**
 * State of the reward banner (RewardShaderView): the reward type (1-4 answer speed grades, 5 a
 * streak), the streak count, the scale and the offset (fractions of the view).
 */
public class ComboData extends BaseShaderBean {
    public boolean visible;
    public float scale = 1.0F;
    public int type;
    public int count;
    /**
     * The offsets are fractions of the view, 0 to 1, measured from the left and the top.
     */
    public float offsetX;
    public float offsetY;

    /** Answer speed grade as reported by a game strategy → reward type 0 (none) to 4. */
    public static int mapType(int responseSpeed) {
        // Zero or negative grades mean no reward.
        if (responseSpeed <= 0) {
            return 0;
        }
        // Grades above 4 are capped. For example, 7 becomes 4 and 2 stays 2.
        return Math.min(responseSpeed, 4);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setCombo(int type, int count) {
        this.type = type;
        this.count = count;
    }

    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
