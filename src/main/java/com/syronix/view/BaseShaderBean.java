/*
 * Base state object for a layer, observable through java.util.Observable so renderers registered
 * as Observers get update calls. Subclasses set their fields, then call setChanged and
 * notifyObservers.
 */
package com.syronix.view;

import java.util.Observable;

/**
 * State of one layer, observed by its renderer (java.util.Observer). Subclasses call setChanged()
 * and notifyObservers(...) after an update.
 */
public class BaseShaderBean extends Observable implements Cloneable {
    public boolean enabled;
    public int width;
    public int height;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public synchronized void setChanged() {
        // Overridden only to make setChanged public, since Observable declares it protected.
        super.setChanged();
    }

    @Override
    public Object clone() {
        // A shallow Object.clone copy; with Cloneable implemented the checked exception can't
        // occur, hence the AssertionError.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
