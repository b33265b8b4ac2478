/*
 * Each bean change places the quad at the bean's centre, using radius for both sizes, and paints a
 * new arc bitmap.
 */
package com.syronix.view;

import android.content.Context;

import java.util.Observable;

/**
 * Level bar back of the ball games (ProgressBackShaderBean): an arc in the bean's colour.
 */
public class OcProgressBackView extends BitmapQuadRenderer {

    public OcProgressBackView(Context context, int zIndex) {
        super(context, zIndex);
        enabled = false;
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (!(observable instanceof ProgressBackShaderBean)) {
            return;
        }
        ProgressBackShaderBean bean = (ProgressBackShaderBean) observable;
        enabled = bean.enabled;
        placeRatio(bean.centerX, bean.centerY, bean.radius, bean.radius);
        // OR-ing 0xFF000000 forces full alpha; only the size of the sweep counts, so -270 and 270
        // both give 0.75 of a turn.
        setBitmap(ring(bean.color | 0xFF000000, Math.abs(bean.sweepAngle) / 360.0F, bean.lineWidth));
    }
}
