/*
 * Pairs an on/off flag with a colour; the setters only assign and notify no one.
 */
package com.syronix.view;

/**
 * A flat colour background (BackgroundRenderer through ShaderBeanViewModel).
 */
public class ColorState {
    public boolean enabled;
    public int color;

    /**
     * Leaves enabled false and color 0 until they are set.
     */
    public ColorState() {
    }

    public ColorState(boolean enabled, int color) {
        this.enabled = enabled;
        this.color = color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
