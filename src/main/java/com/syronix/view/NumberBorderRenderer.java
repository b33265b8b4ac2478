/*
 * Its on/off state comes from a ToggleModel. Placement and bitmap are refreshed from
 * HeadWidgetDrawer in every syncState while the layer is on, not when the model changes.
 */
package com.syronix.view;

import android.content.Context;

import java.util.Observable;

/**
 * Coloured ring around the count (ToggleModel): while on, each frame takes the next ring bitmap
 * from HeadWidgetDrawer, so the colours turn.
 */
public class NumberBorderRenderer extends BitmapQuadRenderer {

    public NumberBorderRenderer(Context context, int zIndex) {
        super(context, zIndex);
        enabled = false;
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (observable instanceof ToggleModel) {
            enabled = ((ToggleModel) observable).getEnabled();
        }
    }

    @Override
    public void syncState() {
        super.syncState();
        if (!enabled || surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        // The array is read as [0] half width, [1] half height, [2] centre x, [3] centre y.
        float[] transform = HeadWidgetDrawer.computeTextureTransform(context, surfaceWidth, surfaceHeight);
        halfWidth = transform[0];
        halfHeight = transform[1];
        centerX = transform[2];
        centerY = transform[3];
        // A new ring bitmap is requested every frame.
        setBitmap(HeadWidgetDrawer.createRingBitmap(context));
    }
}
