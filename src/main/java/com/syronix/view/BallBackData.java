/*
 * Holds a touch ball's back placement and announces each update to its observing renderers through
 * java.util.Observable. One setParams call writes every field, enables the bean and notifies
 * observers.
 */
package com.syronix.view;

/**
 * A touch ball's back (TouchBallBackView): id, type, status, centre (GL coordinates) and size
 * (fractions of the view).
 */
public class BallBackData extends BaseShaderBean {
    public long id;
    public int type;
    public int status;
    public float centerX, centerY, widthRatio, heightRatio;

    public void setParams(long id, int type, int status, float centerX, float centerY, float widthRatio, float heightRatio) {
        this.id = id;
        this.type = type;
        this.status = status;
        this.centerX = centerX;
        this.centerY = centerY;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        // setChanged must come before notifyObservers, or Observable skips the notification;
        // observers run on the calling thread and get the status as their argument.
        setEnabled(true);
        setChanged();
        notifyObservers(status);
    }
}
