/*
 * Draws a "Lv <level>" badge at the model's position and scale. It redraws the label bitmap only
 * when the level changes.
 */
package com.syronix.view;

import android.content.Context;

import java.util.Observable;

/**
 * Level badge of the touch-ball game (TouchBallLevelModel): "Lv <level>".
 */
public class TouchBallProgressLevel extends BitmapQuadRenderer {
    /**
     * The -1 sentinel makes the first update always draw.
     */
    private int shownLevel = -1;

    public TouchBallProgressLevel(Context context, int zIndex) {
        super(context, zIndex);
        enabled = false;
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (!(observable instanceof TouchBallLevelModel)) {
            return;
        }
        TouchBallLevelModel model = (TouchBallLevelModel) observable;
        enabled = model.enabled;
        centerX = model.x;
        centerY = model.y;
        scaleX = model.scaleX;
        scaleY = model.scaleY;
        // The half extents are fixed. The badge's size changes only through the scale fields.
        halfWidth = 0.1F;
        halfHeight = 0.04F;
        if (model.level != shownLevel) {
            shownLevel = model.level;
            // White text. A level of 0 still draws "Lv 0".
            setBitmap(label("Lv " + model.level, 0xFFFFFFFF));
        }
    }

    public int getShownLevel() {
        return shownLevel;
    }
}
