/*
 * Holds a firework layer's animation file, play position, mirroring and placement. The setters
 * only store values and notify no one.
 */
package com.syronix.view.fireworks;

import com.syronix.view.BaseShaderBean;

import org.libpag.PAGFile;

/**
 * State of a firework answer layer (PagFireworksView): the PAG animation, its play time (µs),
 * whether it is mirrored, and its placement (centre in GL coordinates, size as fractions).
 */
public class PagFireworksData extends BaseShaderBean {
    public boolean visible;
    public PAGFile pagFile;
    /**
     * The play time. PagFireworksView divides it by the file's duration, so it must use the same
     * unit.
     */
    public long progress;
    public boolean mirrored;
    public float centerX;
    public float centerY;
    /**
     * The widthRatio and heightRatio are full sizes. The view scales them by the share of the
     * animation already played.
     */
    public float widthRatio;
    public float heightRatio;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setTransform(float centerX, float centerY, float widthRatio, float heightRatio) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }
}
