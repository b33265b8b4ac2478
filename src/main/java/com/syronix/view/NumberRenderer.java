/*
 * Copies the number, label and on/off flag from a NumberModel on each change and redraws. onSetup
 * redraws too, since rebuild drops a model change that arrives before the surface has a size.
 */
package com.syronix.view;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Observable;

/**
 * Big count number layer (NumberModel): the count text made by HeadWidgetDrawer.createCountText,
 * placed at the head widget's ring.
 */
public class NumberRenderer extends BitmapQuadRenderer {
    private int number;
    private HeadWidgetDrawer.CountLabel label;

    public NumberRenderer(Context context, int zIndex) {
        super(context, zIndex);
    }

    @Override
    protected void onSetup(int width, int height) {
        rebuild();
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (!(observable instanceof NumberModel)) {
            return;
        }
        NumberModel model = (NumberModel) observable;
        enabled = model.enabled;
        number = model.number;
        label = model.label;
        rebuild();
    }

    public int getNumber() {
        return number;
    }

    private void rebuild() {
        if (surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        Bitmap bitmap = HeadWidgetDrawer.createCountText(context, label, number);
        // When createCountText returns null, the quad keeps its last size and place, and null is
        // passed to setBitmap.
        if (bitmap != null) {
            // Example: a 180x120 text bitmap on a 720x1200 surface gives halfWidth 0.25 and
            // halfHeight 0.1.
            halfWidth = bitmap.getWidth() / (float) surfaceWidth;
            halfHeight = bitmap.getHeight() / (float) surfaceHeight;
            centerX = HeadWidgetDrawer.toNormalizedX(surfaceWidth, bitmap.getWidth());
            centerY = HeadWidgetDrawer.toNormalizedY(surfaceHeight, bitmap.getHeight());
        }
        setBitmap(bitmap);
    }
}
