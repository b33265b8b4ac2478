/*
 * Plain mutable state for a ball's back image layer with public fields, read by whatever layer
 * consumes it. Callers either fill it at construction or update placement from a game result with
 * setBallValues, and queue animations with addEntry.
 */
package com.syronix.view;

import java.util.ArrayList;

/**
 * A ball's back image layer (ImageShader through ShaderBeanViewModel): the image (asset path, or
 * a file path in imagePath), centre (GL coordinates), size (fractions of the view), flip, the
 * ball's id/type/status when set from a game result, and the animations queued for the layer.
 */
public class BallBackShaderBean {
    public boolean enabled;
    /**
     * Visible by default, while enabled starts false, so a bean from the no-argument constructor
     * starts out off.
     */
    public boolean visible = true;
    public String assetPath;
    /**
     * Neither constructor nor setBallValues writes imagePath or flipY; they are set only through
     * these public fields.
     */
    public String imagePath;
    public boolean flipY;
    public float centerX;
    public float centerY;
    public float width;
    public float height;
    public float spinX;
    public float spinY;
    public float spinZ;
    public float offsetZ;
    public float extra;
    public long id;
    public int type;
    public int status;
    /**
     * Queued animations accumulate in insertion order; nothing in this class removes them.
     */
    public final ArrayList<AnimationState> entries = new ArrayList<>();

    public BallBackShaderBean() {
    }

    public BallBackShaderBean(boolean enabled, String assetPath, float centerX, float centerY, float width, float height,
                              float spinX, float spinY, float spinZ, float offsetZ, float extra) {
        this.enabled = enabled;
        this.assetPath = assetPath;
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
        this.spinX = spinX;
        this.spinY = spinY;
        this.spinZ = spinZ;
        this.offsetZ = offsetZ;
        this.extra = extra;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void addEntry(AnimationState state) {
        entries.add(state);
    }

    /** Places the ball from a game result: id, type, status, centre and size. */
    public void setBallValues(long id, int type, int status, float centerX, float centerY, float width, float height,
                              float spinZ, float extra) {
        // Updates placement, spin about z and extra only; enabled, visibility, image, spinX, spinY
        // and offsetZ are left as they were.
        this.id = id;
        this.type = type;
        this.status = status;
        this.centerX = centerX;
        this.centerY = centerY;
        this.width = width;
        this.height = height;
        this.spinZ = spinZ;
        this.extra = extra;
    }
}
