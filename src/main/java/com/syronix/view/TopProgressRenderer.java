/*
 * Draws the quiz top progress bar in a fixed band across the view. It redraws the green bar bitmap
 * only when the progress value changes.
 */
package com.syronix.view;

import android.content.Context;

/**
 * Top progress bar of the quiz games (ProgressState2 through ShaderBeanViewModel).
 */
public class TopProgressRenderer extends BitmapQuadRenderer {
    /**
     * The -1 sentinel makes the first state always draw.
     */
    private float shownProgress = -1.0F;

    public TopProgressRenderer(Context context, int zIndex) {
        super(context, zIndex);
    }

    @Override
    protected void onSetup(int width, int height) {
        // Converts the pixel size to a fraction of the view height. For example, a 20 px size on a
        // 1000 px tall view gives 0.02, so the bar spans 0.02 to 0.04. Math.max avoids dividing by
        // zero before layout.
        float barHeight = ProgressState2.DEFAULT_SIZE / (float) Math.max(1, height);
        placeBounds(0.1F, 0.02F, 0.9F, 0.02F + barHeight);
    }

    @Override
    public void onChanged(Object oldValue, Object newValue) {
        if (!(newValue instanceof ProgressState2)) {
            return;
        }
        ProgressState2 state = (ProgressState2) newValue;
        // The enabled flag is copied on every change, even when the progress stays the same.
        enabled = state.enabled;
        if (state.progress != shownProgress) {
            shownProgress = state.progress;
            setBitmap(bar(0xFF4CAF50, state.progress));
        }
    }

    public float getShownProgress() {
        return shownProgress;
    }
}
