/*
 * setEnable, setHandEffect and reset each notify observers, with 0, 1 or 2 as the argument; the
 * fields are public and HandShader reads them directly.
 */
package com.syronix.view;

/**
 * Hand effect state (HandShader): on/off, and per hand the centre (GL coordinates) and the effect
 * (0 = none, 1 = a jump counted, other = hands moving).
 */
public class HandState extends BaseShaderBean {
    public float leftX, leftY, rightX, rightY;
    public int leftEffect, rightEffect;

    public void setEnable(boolean enable) {
        setEnabled(enable);
        setChanged();
        notifyObservers(0);
    }

    public boolean isEnable() {
        return enabled;
    }

    public void setHandEffect(float leftX, float leftY, int leftEffect, float rightX, float rightY, int rightEffect) {
        this.leftX = leftX;
        this.leftY = leftY;
        this.leftEffect = leftEffect;
        this.rightX = rightX;
        this.rightY = rightY;
        this.rightEffect = rightEffect;
        setChanged();
        notifyObservers(1);
    }

    /**
     * Clears only the effects; enabled and the positions stay as they were.
     */
    public void reset() {
        leftEffect = 0;
        rightEffect = 0;
        setChanged();
        notifyObservers(2);
    }
}
