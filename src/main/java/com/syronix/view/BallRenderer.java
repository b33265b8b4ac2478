/*
 * Draws a round touch target that follows a TouchEventSource. Each update copies the source's
 * centre; a change of state swaps the bitmap, and any non-zero state starts an END_FRAMES-frame
 * fade in syncState that disables the layer and calls notifyFinished at the end. State 0 restores
 * the waiting look and cancels a running fade.
 */
package com.syronix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Observable;

/**
 * Touch target layer (TouchEventSource): a round target, blue while waiting; when touched it
 * turns green and grows, when overtime it turns grey; either way it fades over END_FRAMES frames
 * and then tells its listener that it is finished.
 */
public class BallRenderer extends BitmapQuadRenderer {
    public static final int END_FRAMES = 10;
    private static final int SIZE = 128;
    /**
     * The three target bitmaps are drawn once per instance at construction and swapped by state,
     * so a state change uploads a texture but never redraws a circle.
     */
    private final Bitmap waiting = makeBall(0xFF2196F3);
    private final Bitmap touched = makeBall(0xFF4CAF50);
    private final Bitmap overtime = makeBall(0xFF9E9E9E);
    /**
     * -1 matches no source state, so the first update always counts as a change.
     */
    private int state = -1;
    /**
     * -1 means no end fade is running; 0 and above count the frames of the fade.
     */
    private int endFrames = -1;

    /** widthRatio/heightRatio: target size as a fraction of the view. */
    public BallRenderer(Context context, float widthRatio, float heightRatio, int zIndex) {
        super(context, zIndex);
        // In NDC the half size of a quad equals its size as a fraction of the view, so the ratios
        // are stored directly as half sizes.
        halfWidth = widthRatio;
        halfHeight = heightRatio;
        enabled = false;
    }

    private static Bitmap makeBall(int color) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // Radius is two pixels short of half the size so the anti-aliased edge stays inside the
        // bitmap.
        new Canvas(bitmap).drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f - 2, paint);
        return bitmap;
    }

    public int getState() {
        return state;
    }

    @Override
    public void update(Observable observable, Object arg) {
        // Other observables are ignored.
        if (!(observable instanceof TouchEventSource)) {
            return;
        }
        TouchEventSource source = (TouchEventSource) observable;
        // The position follows the source on every update, even when its state is unchanged.
        centerX = source.centerX;
        centerY = source.centerY;
        if (source.state == state) {
            return;
        }
        state = source.state;
        // Any state change turns the layer on, since it starts hidden.
        enabled = true;
        if (state == 0) {
            setBitmap(waiting);
            opacity = 1.0F;
            endFrames = -1;
        } else {
            setBitmap(state == 1 ? touched : overtime);
            if (state == 1) {
                // Only a touch adds the growth animation, running over END_FRAMES frames from
                // scale 1.0 to 1.3; overtime just fades.
                addAnimation(new AnimationState.Builder().setSegment3(1, END_FRAMES, 0, 0, 0, 1.0F, 1.3F).build());
            }
            // Starts the end fade counted in syncState.
            endFrames = 0;
        }
    }

    @Override
    public void syncState() {
        // Advances the inherited timeline and fade before this layer's own end fade.
        super.syncState();
        if (endFrames < 0) {
            return;
        }
        endFrames++;
        // With END_FRAMES 10, opacity after frames 1, 2 and 10 is 0.9, 0.8 and 0.0.
        opacity = 1.0F - endFrames / (float) END_FRAMES;
        // On the last frame the layer disables itself and notifies its listener once; endFrames
        // goes back to -1 so the fade isn't repeated.
        if (endFrames >= END_FRAMES) {
            endFrames = -1;
            enabled = false;
            notifyFinished();
        }
    }
}
