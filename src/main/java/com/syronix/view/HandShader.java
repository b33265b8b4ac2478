/*
 * Copies hand positions and effects from a HandState on each change. In draw it reuses one quad
 * twice, re-pointing its bitmap and centre before each hand's base draw. Both ring bitmaps are
 * painted once in the constructor and shared by every draw.
 */
package com.syronix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Observable;

/**
 * Hand effect layer (HandState): a glowing ring on each hand that has an effect, gold when a jump
 * was counted (effect 1), white otherwise. Drawn as one quad per hand.
 */
public class HandShader extends BitmapQuadRenderer {
    /**
     * Side of the ring bitmap in px; the stroke is RING_SIZE/8 = 12 and the radius 38.4, so the
     * outer edge at 44.4 stays inside the 48 px half-side.
     */
    private static final int RING_SIZE = 96;
    private final Bitmap countedRing;
    private final Bitmap movingRing;
    private float leftX, leftY, rightX, rightY;
    private int leftEffect, rightEffect;

    public HandShader(Context context, int zIndex) {
        super(context, zIndex);
        countedRing = makeRing(0xFFFFC107);
        movingRing = makeRing(0xCCFFFFFF);
        enabled = false;
    }

    private static Bitmap makeRing(int color) {
        Bitmap bitmap = Bitmap.createBitmap(RING_SIZE, RING_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(RING_SIZE / 8f);
        paint.setColor(color);
        canvas.drawCircle(RING_SIZE / 2f, RING_SIZE / 2f, RING_SIZE * 0.4f, paint);
        return bitmap;
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (!(observable instanceof HandState)) {
            return;
        }
        HandState state = (HandState) observable;
        // Off unless the state is on and at least one hand has an effect, so a reset() that zeros
        // both effects hides the layer.
        enabled = state.enabled && (state.leftEffect != 0 || state.rightEffect != 0);
        leftX = state.leftX;
        leftY = state.leftY;
        rightX = state.rightX;
        rightY = state.rightY;
        leftEffect = state.leftEffect;
        rightEffect = state.rightEffect;
    }

    public int getLeftEffect() {
        return leftEffect;
    }

    public int getRightEffect() {
        return rightEffect;
    }

    @Override
    public void draw() {
        if (surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        // Sized on every draw from the surface, e.g. 96 / 720 gives halfWidth 0.133.
        halfWidth = RING_SIZE / (float) surfaceWidth;
        halfHeight = RING_SIZE / (float) surfaceHeight;
        // Any effect other than 0 or 1 picks the white ring.
        if (leftEffect != 0) {
            setBitmap(leftEffect == 1 ? countedRing : movingRing);
            centerX = leftX;
            centerY = leftY;
            super.draw();
        }
        if (rightEffect != 0) {
            setBitmap(rightEffect == 1 ? countedRing : movingRing);
            centerX = rightX;
            centerY = rightY;
            super.draw();
        }
    }
}
