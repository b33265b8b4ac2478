/*
 * setBounds stores the four bounds, turns the model on and notifies observers with 1; its
 * parameter order is top, left, bottom, right.
 */
package com.syronix.view;

/**
 * Bounds of the level bar's fill (TouchProgressForeView), as fractions of the view.
 */
public class ForeProgressModel extends BaseShaderBean {
    public float top, left, bottom, right;

    public void setBounds(float top, float left, float bottom, float right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        setEnabled(true);
        setChanged();
        notifyObservers(1);
    }
}
