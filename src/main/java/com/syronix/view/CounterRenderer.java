/*
 * Keeps the latest counter state it receives and redraws the time and count labels into one
 * full-surface bitmap whenever the state or the surface size changes.
 */
package com.syronix.view;

import android.content.Context;

/**
 * Game clock and count layer (CounterState through ShaderBeanViewModel), drawn by
 * HeadWidgetDrawer over the whole view.
 */
public class CounterRenderer extends BitmapQuadRenderer {
    private CounterState state;

    public CounterRenderer(Context context, int zIndex) {
        super(context, zIndex);
    }

    @Override
    protected void onSetup(int width, int height) {
        rebuild();
    }

    @Override
    public void onChanged(Object oldValue, Object newValue) {
        if (!(newValue instanceof CounterState)) {
            return;
        }
        state = (CounterState) newValue;
        enabled = state.enabled;
        rebuild();
    }

    /**
     * Returns null until the first CounterState arrives.
     */
    public String getTimeText() {
        return state == null ? null : state.timeLabel.text;
    }

    public String getCountText() {
        return state == null ? null : state.countLabel.text;
    }

    private void rebuild() {
        if (state == null || surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        setBitmap(HeadWidgetDrawer.renderCountWidget(context, state.timeLabel, state.countLabel, surfaceWidth, surfaceHeight, 0, 0));
    }
}
