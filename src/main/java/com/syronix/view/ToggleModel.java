/*
 * Stores a single on/off flag and tells observers each time it is set.
 */
package com.syronix.view;

/**
 * On/off state of the coloured border (NumberBorderRenderer). Observers are told on every change.
 */
public class ToggleModel extends BaseShaderBean {

    public void setEnabled2(boolean enabled) {
        setEnabled(enabled);
        setChanged();
        // The argument tells observers the new state (1 on, 0 off). It is sent even when the value
        // is unchanged.
        notifyObservers(enabled ? 1 : 0);
    }

    public boolean getEnabled() {
        return enabled;
    }
}
