/*
 * Draws the ball games' level fill as a fixed amber quad, with the model's bounds and enabled flag
 * applied on every update.
 */
package com.syronix.view;

import android.content.Context;

import java.util.Observable;

/**
 * Level bar fill of the ball games (ForeProgressModel), filling the bean's bounds.
 */
public class TouchProgressForeView extends BitmapQuadRenderer {

    public TouchProgressForeView(Context context, int zIndex) {
        super(context, zIndex);
        enabled = false;
        setBitmap(solid(0xFFFFC107));
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (!(observable instanceof ForeProgressModel)) {
            return;
        }
        ForeProgressModel model = (ForeProgressModel) observable;
        enabled = model.enabled;
        placeBounds(model.left, model.top, model.right, model.bottom);
    }
}
