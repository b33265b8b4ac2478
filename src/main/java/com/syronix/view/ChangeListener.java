/*
 * Holds the plain settings of one flat background layer as public fields; the setters only assign
 * and notify no one.
 */
package com.syronix.view;

/**
 * Bean of a flat question/answer background layer (QuestionBackgroundShader and the colour
 * blocks): colour, whether an image is shown instead, visibility and the diamond count.
 */
public class ChangeListener {
    public int color;
    public boolean isImage;
    /**
     * Starts true, so a new layer counts as shown until setVisible(false) is called.
     */
    public boolean visible = true;
    public int diamondCount;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setDiamondCount(int diamondCount) {
        this.diamondCount = diamondCount;
    }
}
