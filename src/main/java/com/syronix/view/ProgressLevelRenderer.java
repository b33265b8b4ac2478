/*
 * The bounds follow every change, but the text bitmap is rebuilt only when the level differs from
 * the one shown.
 */
package com.syronix.view;

import android.content.Context;

import java.util.Observable;

/**
 * Level badge of the ball games (ProgressState): "Lv <level>" in the bean's bounds.
 */
public class ProgressLevelRenderer extends BitmapQuadRenderer {
    /**
     * -1 makes the first label draw, unless the first level is itself -1.
     */
    private int shownLevel = -1;

    public ProgressLevelRenderer(Context context, int zIndex) {
        super(context, zIndex);
        enabled = false;
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (!(observable instanceof ProgressState)) {
            return;
        }
        ProgressState state = (ProgressState) observable;
        enabled = state.enabled;
        placeBounds(state.left, state.top, state.right, state.bottom);
        if (state.level != shownLevel) {
            shownLevel = state.level;
            setBitmap(label("Lv " + state.level, 0xFFFFFFFF));
        }
    }

    public int getShownLevel() {
        return shownLevel;
    }
}
