/*
 * setParams replaces every field at once, turns the bean on and notifies observers with 1;
 * OcProgressBackView reads color, centre, radius, sweepAngle and lineWidth, while progress,
 * startAngle and progressWidth are not read by it.
 */
package com.syronix.view;

/**
 * The level bar's back (OcProgressBackView): colour, progress, centre (GL coordinates), radius,
 * arc start and sweep, line width and progress width.
 */
public class ProgressBackShaderBean extends BaseShaderBean {
    public int color;
    public int progress;
    public float centerX, centerY, radius, startAngle, sweepAngle, lineWidth, progressWidth;

    public void setParams(int color, int progress, float centerX, float centerY, float radius, float startAngle,
                          float sweepAngle, float lineWidth, float progressWidth) {
        this.color = color;
        this.progress = progress;
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.startAngle = startAngle;
        this.sweepAngle = sweepAngle;
        this.lineWidth = lineWidth;
        this.progressWidth = progressWidth;
        setEnabled(true);
        setChanged();
        notifyObservers(1);
    }
}
