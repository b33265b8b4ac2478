/*
 * Draws a list of Graphic objects. Callers add and clear graphics under one lock, and onDraw draws
 * them under the same lock. Each Graphic maps image coordinates to view pixels through scale and
 * translateX/translateY, which read the overlay's scale factor and flip flag. Every change posts
 * an invalidate so the view redraws.
 */
package com.dradenor.sportlab;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view drawn over the camera preview. Graphics are given in the camera image's coordinates; the
 * overlay scales them to its own size once the image size is known
 * ({@link #setImageSourceInfo}), mirroring x when the image is flipped (front camera).
 */
public class GraphicOverlay extends View {

    /**
     * Guards the graphics list and the image info between the methods that change them and onDraw.
     */
    private final Object lock = new Object();
    private final List<Graphic> graphics = new ArrayList<>();
    private int imageWidth;
    private int imageHeight;
    private boolean isImageFlipped;

    public GraphicOverlay(Context context) {
        super(context);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One drawn item of the overlay.
     */
    public abstract static class Graphic {
        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public float scale(float imagePixel) {
            return imagePixel * overlay.getScaleFactor();
        }

        public float translateX(float x) {
            float scaled = scale(x);
            // When flipped, x is mirrored across the view width: with width 1080 and a factor of
            // 3, x 100 scales to 300 and is drawn at 780.
            return overlay.isImageFlipped ? overlay.getWidth() - scaled : scaled;
        }

        public float translateY(float y) {
            return scale(y);
        }

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }

    public void setImageSourceInfo(int imageWidth, int imageHeight, boolean isFlipped) {
        synchronized (lock) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.isImageFlipped = isFlipped;
        }
        // postInvalidate rather than invalidate, so this may be called off the UI thread.
        postInvalidate();
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void add(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    float getScaleFactor() {
        // Returns 1 until the image size has been set and the view has been laid out.
        if (imageWidth <= 0 || imageHeight <= 0 || getWidth() == 0) return 1f;
        // The larger ratio makes the image cover the whole view, cropping the other axis: a
        // 480x640 image in a 1080x1920 view gives max(2.25, 3.0) = 3.0.
        return Math.max((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // Graphic.draw runs inside this loop, so it must not add to or clear this overlay.
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
