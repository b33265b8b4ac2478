/*
 * Stores where the level bar's fill sits, as fractions of the view, and notifies observers
 * whenever it moves.
 */
package com.syronix.view;

/**
 * Placement of the touch-ball level bar's fill (TouchBallProgressFore), fractions of the view.
 */
public class TouchBallTransformModel extends BaseShaderBean {
    public float x, y, widthRatio, heightRatio;

    public void setTransform(float x, float y, float widthRatio, float heightRatio) {
        this.x = x;
        this.y = y;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        // Each transform also enables the model, and observers get code 1.
        setEnabled(true);
        setChanged();
        notifyObservers(1);
    }
}
