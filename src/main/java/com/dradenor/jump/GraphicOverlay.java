package com.dradenor.jump;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug layer over the camera preview: holds graphics (keypoints, poses) given in preview image
 * coordinates and draws them scaled to the view (mirrored for the front camera).
 */
public class GraphicOverlay extends View {
    private final Object lock = new Object();
    private final List<Graphic> graphics = new ArrayList<>();
    private int imageWidth;
    private int imageHeight;
    private boolean flipped;

    /** One drawable item of the overlay. */
    public abstract static class Graphic {
        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        /** View x of an image x. */
        public float translateX(float x) {
            float scaled = overlay.scaleX(x);
            return overlay.flipped ? overlay.getWidth() - scaled : scaled;
        }

        /** View y of an image y. */
        public float translateY(float y) {
            return overlay.scaleY(y);
        }
    }

    public GraphicOverlay(Context context) {
        this(context, null);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageSourceInfo(int width, int height, boolean isFlipped) {
        synchronized (lock) {
            imageWidth = width;
            imageHeight = height;
            flipped = isFlipped;
        }
        postInvalidate();
    }

    float scaleX(float x) {
        return imageWidth <= 0 ? x : x * getWidth() / imageWidth;
    }

    float scaleY(float y) {
        return imageHeight <= 0 ? y : y * getHeight() / imageHeight;
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
