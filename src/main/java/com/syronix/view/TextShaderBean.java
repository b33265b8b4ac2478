/*
 * Holds a text layer's settings, which the constructor or setText write in bulk. It also queues
 * animations through addEntry until the renderer drains them.
 */
package com.syronix.view;

import java.util.ArrayList;

/**
 * A text layer's state (TextEffectRenderer): the text, alignment, colour, size in px, centre (GL
 * coordinates), box size (fraction of the view), spacing, scale and rotation, plus the animations
 * queued for the layer.
 */
public class TextShaderBean extends BaseShaderBean {
    /**
     * Starts empty rather than null, so the renderer draws (a null bitmap) on its first pass.
     */
    public String text = "";
    public int textAlign;
    /**
     * Opaque white by default.
     */
    public int color = 0xFFFFFFFF;
    public int textSize;
    public float centerX;
    public float centerY;
    public float boxWidth;
    public float boxHeight;
    public float letterSpace;
    public float spacingAdd;
    /**
     * Per-axis scales. They are set only through setText, and the long constructor leaves them at
     * 1.
     */
    public float scaleX = 1.0F;
    public float scaleY = 1.0F;
    public float rotate;
    /**
     * Uniform scale, which the renderer multiplies into both axes.
     */
    public float scale = 1.0F;
    /**
     * Must be true together with enabled for the layer to show.
     */
    public boolean visible = true;
    /**
     * Animations wait here until TextEffectRenderer moves them onto the quad and clears the list.
     */
    public final ArrayList<AnimationState> entries = new ArrayList<>();

    public TextShaderBean() {
    }

    /**
     * Fills every field except scaleX, scaleY and visible, which keep their defaults. The spare
     * argument is not stored.
     */
    public TextShaderBean(boolean enabled, String text, int textAlign, int color, int textSize,
                          float centerX, float centerY, float boxWidth, float boxHeight,
                          float letterSpace, float spacingAdd, float rotate, float spare, float scale) {
        this.enabled = enabled;
        this.text = text;
        this.textAlign = textAlign;
        this.color = color;
        this.textSize = textSize;
        this.centerX = centerX;
        this.centerY = centerY;
        this.boxWidth = boxWidth;
        this.boxHeight = boxHeight;
        this.letterSpace = letterSpace;
        this.spacingAdd = spacingAdd;
        this.rotate = rotate;
        this.scale = scale;
    }

    /**
     * Replaces the content and the placement, but leaves enabled, visible, scale and the queued
     * animations as they were. It does not notify anyone.
     */
    public void setText(String text, int color, int textSize, int textAlign, float centerX, float centerY,
                        float boxWidth, float boxHeight, float letterSpace, float spacingAdd,
                        float scaleX, float scaleY, float rotate) {
        this.text = text;
        this.color = color;
        this.textSize = textSize;
        this.textAlign = textAlign;
        this.centerX = centerX;
        this.centerY = centerY;
        this.boxWidth = boxWidth;
        this.boxHeight = boxHeight;
        this.letterSpace = letterSpace;
        this.spacingAdd = spacingAdd;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.rotate = rotate;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Queues an animation. The order of adding is kept.
     */
    public void addEntry(AnimationState state) {
        entries.add(state);
    }
}
