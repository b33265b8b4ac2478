/*
 * Adds a block placement to the change-listener base. setTransform only stores the values and
 * notifies no one.
 */
package com.syronix.view.shader;

import com.syronix.view.ChangeListener;

/**
 * A coloured answer block (QuestionBackgroundRenderer): the question background bean with a
 * placement (centre in GL coordinates, size as a fraction of the view).
 */
public class QuestionBackgroundData extends ChangeListener {
    public float centerX;
    public float centerY;
    public float widthRatio;
    public float heightRatio;

    /**
     * Stores the centre in GL coordinates and the size as fractions of the view.
     */
    public void setTransform(float centerX, float centerY, float widthRatio, float heightRatio) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }
}
