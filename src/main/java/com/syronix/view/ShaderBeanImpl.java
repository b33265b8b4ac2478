/*
 * Holds one frame's pose data, which callers fill in one step through setValues and which the
 * skeleton and effect layers read afterwards. The colour and the animation list keep their values
 * across calls, because setValues never touches them.
 */
package com.syronix.view;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * Per-frame pose state shared by the skeleton and effect layers: the body points of the frame and
 * the frame data that came with it.
 */
public class ShaderBeanImpl {
    public boolean shaderEnable;
    /**
     * Stored as given and not copied, so if the caller writes to this array later, readers see the
     * change.
     */
    public PointF[] points;
    public float[] aiResults;
    public int width;
    public int height;
    public int frameWidth;
    public int frameHeight;
    public long timestamp;
    public int rotateDegrees;
    public long startTime;
    /**
     * Opaque ARGB colour. It is set only here, because setValues leaves it unchanged.
     */
    public int color = 0xFFBCFA42;
    /**
     * Animation entries for the layers. Nothing in this class adds entries or clears them.
     */
    public ArrayList<AnimationState> entries = new ArrayList<>();

    /**
     * Overwrites every frame field in one call. Call it once per frame before the layers read the
     * bean, so that no reader sees points from one frame mixed with the sizes or timestamp of
     * another.
     */
    public void setValues(boolean shaderEnable, PointF[] points, float[] aiResults, int width, int height, int frameWidth,
                          int frameHeight, long timestamp, int rotateDegrees, long startTime) {
        this.shaderEnable = shaderEnable;
        this.points = points;
        this.aiResults = aiResults;
        this.width = width;
        this.height = height;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.timestamp = timestamp;
        this.rotateDegrees = rotateDegrees;
        this.startTime = startTime;
    }
}
