/*
 * Draws the touch-ball level bar background within the bean's bounds. It rebuilds the solid bitmap
 * only when the colour changes.
 */
package com.syronix.view;

import android.content.Context;

import java.util.Observable;

/**
 * Level bar back of the touch-ball game (ProgressBackShaderBean2), in the bean's colour and
 * bounds.
 */
public class TouchBallProgressBackground extends BitmapQuadRenderer {
    private int shownColor;
    /**
     * Needed because shownColor starts at 0. Without this flag, a bean colour of 0 would never get
     * a bitmap.
     */
    private boolean hasColor;

    public TouchBallProgressBackground(Context context, int zIndex) {
        super(context, zIndex);
        enabled = false;
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (!(observable instanceof ProgressBackShaderBean2)) {
            return;
        }
        ProgressBackShaderBean2 bean = (ProgressBackShaderBean2) observable;
        enabled = bean.enabled;
        // The bounds and the enabled flag are applied on every update. Only the bitmap is cached.
        placeBounds(bean.left, bean.top, bean.right, bean.bottom);
        if (!hasColor || bean.color != shownColor) {
            hasColor = true;
            shownColor = bean.color;
            // Forces full alpha. For example, 0x00336699 becomes 0xFF336699.
            setBitmap(solid(bean.color | 0xFF000000));
        }
    }
}
