/*
 * Holds a touch ball's placement and remaining-time share and announces each update to observing
 * renderers. setParams writes every field, enables the bean, then calls setChanged and
 * notifyObservers with the status.
 */
package com.syronix.view;

/**
 * A touch ball (TouchBallEffectView): as BallBackData plus the remaining time share 0..1.
 */
public class BallEffectData extends BaseShaderBean {
    public long id;
    public int type;
    public int status;
    /**
     * progress is the remaining time share, stored as given and not clamped here.
     */
    public float centerX, centerY, widthRatio, heightRatio, progress;

    public void setParams(long id, int type, int status, float centerX, float centerY, float widthRatio, float heightRatio,
                          float progress) {
        this.id = id;
        this.type = type;
        this.status = status;
        this.centerX = centerX;
        this.centerY = centerY;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
        this.progress = progress;
        setEnabled(true);
        setChanged();
        notifyObservers(status);
    }
}
