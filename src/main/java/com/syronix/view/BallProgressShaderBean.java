/*
 * Plain mutable state for a ball's remaining-time ring, read through public fields. The
 * constructor and all three setters store the same nine values through setProgress, so they differ
 * only in name; animations are queued with addEntry.
 */
package com.syronix.view;

import java.util.ArrayList;

/**
 * A ball's remaining-time ring (TouchBallProgressView through ShaderBeanViewModel): the ball's
 * id, type and status, the ring's centre (GL coordinates) and size (fractions of the view), the
 * ring width (fraction of the size) and the remaining share 0..1, plus queued animations.
 */
public class BallProgressShaderBean {
    public boolean enabled;
    public long id;
    public int type;
    public int status;
    public float centerX;
    public float centerY;
    public float width;
    public float height;
    public float lineWidth;
    /**
     * Remaining share, expected in 0..1 but stored unclamped.
     */
    public float progress;
    public final ArrayList<AnimationState> entries = new ArrayList<>();

    public BallProgressShaderBean() {
    }

    public BallProgressShaderBean(boolean enabled, long id, int type, int status, float centerX, float centerY,
                                  float width, float height, float lineWidth, float progress) {
        this.enabled = enabled;
        // enabled is set separately because setProgress leaves it alone.
        setProgress(id, type, status, centerX, centerY, width, height, lineWidth, progress);
    }

    public void setProgress(long id, int type, int status, float centerX, float centerY, float width, float height,
                            float lineWidth, float progress) {
        this.id = id;
        this.type = type;
        this.status = status;
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
        this.lineWidth = lineWidth;
        this.progress = progress;
    }

    /**
     * Same effect as setProgress and setBallValues.
     */
    public void setProgressValues(long id, int type, int status, float centerX, float centerY, float width, float height,
                                  float lineWidth, float progress) {
        setProgress(id, type, status, centerX, centerY, width, height, lineWidth, progress);
    }

    public void setBallValues(long id, int type, int status, float centerX, float centerY, float width, float height,
                              float lineWidth, float progress) {
        setProgress(id, type, status, centerX, centerY, width, height, lineWidth, progress);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addEntry(AnimationState state) {
        entries.add(state);
    }
}
