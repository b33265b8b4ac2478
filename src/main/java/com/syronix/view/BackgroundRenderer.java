/*
 * Shows a solid-colour band across the top of the view, from the top edge down to
 * ShaderScaleUtil.scaleSize(1000) / 1000 of its height. ColorState values arriving through
 * onChanged switch the band on or off and set its colour; the bitmap is rebuilt only when the
 * colour changes.
 */
package com.syronix.view;

import android.content.Context;

/**
 * Question background layer (ColorState through ShaderBeanViewModel): the top band of the view
 * filled with the bean's colour while the bean is enabled.
 */
public class BackgroundRenderer extends BitmapQuadRenderer {
    private int shownColor;
    /**
     * False until the first ColorState, so that a first colour of 0 still builds a bitmap even
     * though shownColor already holds 0.
     */
    private boolean hasColor;

    public BackgroundRenderer(Context context, int zIndex) {
        super(context, zIndex);
        // Kept hidden until a ColorState turns it on.
        enabled = false;
        placeBounds(0.0F, 0.0F, 1.0F, ShaderScaleUtil.scaleSize(1000) / 1000.0F);
    }

    @Override
    public void onChanged(Object oldValue, Object newValue) {
        if (!(newValue instanceof ColorState)) {
            return;
        }
        ColorState state = (ColorState) newValue;
        enabled = state.enabled;
        // A new colour or the first state builds a fresh 4x4 solid bitmap; a repeated colour only
        // updates enabled, which avoids a texture upload each time.
        if (!hasColor || state.color != shownColor) {
            hasColor = true;
            shownColor = state.color;
            setBitmap(solid(state.color));
        }
    }

    public int getShownColor() {
        return shownColor;
    }
}
