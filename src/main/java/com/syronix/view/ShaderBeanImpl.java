package com.syronix.view;

import android.graphics.PointF;

import java.util.ArrayList;

/**
 * Per-frame pose state shared by the skeleton and effect layers: the body points of the frame and
 * the counting state that came with it.
 */
public class ShaderBeanImpl {
    public boolean stopFrame;
    public PointF[] points;
    public float[] blocks;
    public int width;
    public int height;
    public int jumpType;
    public int total;
    public long elapsed;
    public int rotateDegrees;
    public long jumpTimestamp;
    public int color = 0xFFBCFA42;
    public ArrayList<AnimationState> entries = new ArrayList<>();

    public void setValues(boolean stopFrame, PointF[] points, float[] blocks, int width, int height, int jumpType,
                          int total, long elapsed, int rotateDegrees, long jumpTimestamp) {
        this.stopFrame = stopFrame;
        this.points = points;
        this.blocks = blocks;
        this.width = width;
        this.height = height;
        this.jumpType = jumpType;
        this.total = total;
        this.elapsed = elapsed;
        this.rotateDegrees = rotateDegrees;
        this.jumpTimestamp = jumpTimestamp;
    }
}
