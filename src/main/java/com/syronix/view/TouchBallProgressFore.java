/*
 * Draws the level bar fill as a fixed amber quad. It copies the model's enabled flag and its
 * placement on every update.
 */
package com.syronix.view;

import android.content.Context;

import java.util.Observable;

/**
 * Level bar fill of the touch-ball game (TouchBallTransformModel).
 */
public class TouchBallProgressFore extends BitmapQuadRenderer {

    public TouchBallProgressFore(Context context, int zIndex) {
        super(context, zIndex);
        enabled = false;
        // The bitmap is made once. Only the placement changes after that.
        setBitmap(solid(0xFFFFC107));
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (!(observable instanceof TouchBallTransformModel)) {
            return;
        }
        TouchBallTransformModel model = (TouchBallTransformModel) observable;
        enabled = model.enabled;
        placeRatio(model.x, model.y, model.widthRatio, model.heightRatio);
    }
}
