/*
 * Starts enabled; setNumber notifies with 1, and clear resets the number to 0 and the label to
 * null and notifies with 0.
 */
package com.syronix.view;

/**
 * State of the big count number (NumberRenderer). Observers are told on every change.
 */
public class NumberModel extends BaseShaderBean {
    public int number;
    public HeadWidgetDrawer.CountLabel label;

    public NumberModel() {
        setEnabled(true);
    }

    public void setNumber(int number, HeadWidgetDrawer.CountLabel label) {
        this.number = number;
        this.label = label;
        setChanged();
        notifyObservers(1);
    }

    public void clear() {
        this.number = 0;
        this.label = null;
        setChanged();
        notifyObservers(0);
    }
}
