/*
 * Holds a touch ball's remaining-time ring state: placement, ring width and remaining share.
 * setParams writes every field, enables the bean and notifies observers with the status through
 * java.util.Observable.
 */
package com.syronix.view;

/**
 * A touch ball's remaining-time ring (TouchBallProgressView2): as BallEffectData plus the ring
 * width (fraction of the size).
 */
public class BallProgressData extends BaseShaderBean {
    public long id;
    public int type;
    public int status;
    /**
     * lineWidth is a fraction of the ring size; neither it nor progress is clamped here.
     */
    public float centerX, centerY, widthRatio, heightRatio, lineWidth, progress;

    public void setParams(long id, int type, int status, float centerX, float centerY, float widthRatio, float heightRatio,
                          float lineWidth, float progress) {
        this.id = id;
        this.type = type;
        this.status = status;
        this.centerX = centerX;
        this.centerY = centerY;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        this.lineWidth = lineWidth;
        this.progress = progress;
        setEnabled(true);
        setChanged();
        // Observers run synchronously on this thread with the status as argument.
        notifyObservers(status);
    }
}
