/*
 * Holds a score pop-up's placement and value and notifies its observing renderer on every
 * setState. The bean is enabled on each call and observers always receive 1 as the argument.
 */
package com.syronix.view;

/**
 * State of a score pop-up (ScoreEffectRenderer): centre in GL coordinates, size as a fraction of
 * the view, and the value shown.
 */
public class BallState2 extends BaseShaderBean {
    public float centerX;
    public float centerY;
    public float widthRatio;
    public float heightRatio;
    public int value;

    public void setState(float centerX, float centerY, float widthRatio, float heightRatio, int value) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        this.value = value;
        setEnabled(true);
        setChanged();
        // The argument is always 1, whatever value was set.
        notifyObservers(1);
    }
}
