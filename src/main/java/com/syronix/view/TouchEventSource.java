/*
 * Stores one touch target's id, state and centre, and passes the state on to observers as the
 * notify argument.
 */
package com.syronix.view;

/**
 * State of one touch target (BallRenderer): its id, state (0 waiting, 1 touched, 2 overtime) and
 * centre in GL coordinates.
 */
public class TouchEventSource extends BaseShaderBean {
    public long id;
    public int state;
    public float centerX;
    public float centerY;

    /**
     * Every call enables the source and notifies, even when nothing has changed.
     */
    public void setTouchEvent(long id, int state, float centerX, float centerY) {
        this.id = id;
        this.state = state;
        this.centerX = centerX;
        this.centerY = centerY;
        setEnabled(true);
        setChanged();
        // Observers receive the state (0, 1 or 2) as the argument, so they can branch on it
        // without reading the fields.
        notifyObservers(state);
    }
}
