/*
 * enableFaceShader sets the image and mode, setFaceEffect feeds each frame's face and shows it,
 * and reset hides it; each notifies observers, with 0, 1 or 2 as the argument.
 */
package com.syronix.view;

import android.graphics.Bitmap;

/**
 * Face effect state (FaceRenderer): the image and mode, and per frame the face centre (GL
 * coordinates) and the face height clamped to [min, max] pixels.
 */
public class ImageShaderBean extends BaseShaderBean {
    public Bitmap bitmap;
    public int effectMode;
    public float centerX;
    public float centerY;
    public float faceHeight;
    public boolean visible;

    public void enableFaceShader(int mode, Bitmap bitmap, int viewWidth, int viewHeight) {
        this.effectMode = mode;
        this.bitmap = bitmap;
        this.width = viewWidth;
        this.height = viewHeight;
        // A null bitmap leaves the effect off.
        setEnabled(bitmap != null);
        setChanged();
        notifyObservers(0);
    }

    public boolean isEnable() {
        return enabled;
    }

    public int getEffectMode() {
        return effectMode;
    }

    public void setFaceEffect(float centerX, float centerY, float faceHeight, int minFaceHeight, int maxFaceHeight) {
        this.centerX = centerX;
        this.centerY = centerY;
        // Example: with min 80 and max 400, a height of 50 becomes 80 and 500 becomes 400; if min
        // exceeds max, the result is min.
        this.faceHeight = Math.max(minFaceHeight, Math.min(maxFaceHeight, faceHeight));
        this.visible = true;
        setChanged();
        notifyObservers(1);
    }

    public void reset() {
        visible = false;
        setChanged();
        notifyObservers(2);
    }
}
