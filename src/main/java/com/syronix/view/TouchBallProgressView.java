/*
 * Draws one ball's remaining-time ring from each bean delivered. It takes over the bean's queued
 * animations and redraws the ring bitmap only when the progress changes.
 */
package com.syronix.view;

import android.content.Context;

/**
 * Remaining-time ring of one ball (BallProgressShaderBean through ShaderBeanViewModel), green for
 * a right/good ball, red otherwise; with the bean's animations.
 */
public class TouchBallProgressView extends BitmapQuadRenderer {
    /**
     * Type 0 is green and any other type is red. The type is fixed for the view's lifetime.
     */
    private final int type;
    /**
     * The -1 sentinel forces the first ring to draw.
     */
    private float shownProgress = -1.0F;

    public TouchBallProgressView(Context context, int zIndex, int type) {
        super(context, zIndex);
        this.type = type;
        enabled = false;
    }

    public float getShownProgress() {
        return shownProgress;
    }

    @Override
    public void onChanged(Object oldValue, Object newValue) {
        if (!(newValue instanceof BallProgressShaderBean)) {
            return;
        }
        BallProgressShaderBean bean = (BallProgressShaderBean) newValue;
        enabled = bean.enabled;
        placeRatio(bean.centerX, bean.centerY, bean.width, bean.height);
        // The animations are moved over and then cleared, so each one runs once.
        for (AnimationState state : bean.entries) {
            addAnimation(state);
        }
        bean.entries.clear();
        if (bean.progress != shownProgress) {
            shownProgress = bean.progress;
            // The ring is redrawn with the bean's line width, but only when the progress changes.
            // A change to the line width alone does not redraw it.
            setBitmap(ring(type == 0 ? 0xFF4CAF50 : 0xFFF44336, bean.progress, bean.lineWidth));
        }
    }
}
