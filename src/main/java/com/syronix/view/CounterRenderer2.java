/*
 * Mirrors a TimerBean into the layer on each observer call and redraws the time label over the
 * full surface, passing null for the count slot; the border lap is set up once each time the bean
 * switches to playing.
 */
package com.syronix.view;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Observable;

/**
 * Clock widget layer: draws the time label (TimerBean) with HeadWidgetDrawer over the whole
 * surface; while the bean plays, the progress border lap is configured from its seconds and
 * colours.
 */
public class CounterRenderer2 extends BitmapQuadRenderer {
    private HeadWidgetDrawer.CountLabel timeLabel;
    private boolean playing;

    public CounterRenderer2(Context context, int zIndex) {
        super(context, zIndex);
    }

    @Override
    protected void onSetup(int width, int height) {
        HeadWidgetDrawer.setViewSize(width, height);
        rebuild();
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (!(observable instanceof TimerBean)) {
            return;
        }
        TimerBean bean = (TimerBean) observable;
        enabled = bean.enabled;
        timeLabel = bean.timeLabel;
        // Configuring only when playing flips keeps a running lap from being set up again on every
        // tick; switching to not playing leaves the drawer as it is.
        if (bean.playing != playing) {
            playing = bean.playing;
            // Fewer than ten colours, or none, skips the set-up while playing is still recorded as
            // true.
            if (playing && bean.colors != null && bean.colors.length >= 10) {
                HeadWidgetDrawer.configure(true, bean.seconds, bean.colors, com.syronix.sport.Dimens.Dp4);
            }
        }
        rebuild();
    }

    public HeadWidgetDrawer.CountLabel getTimeLabel() {
        return timeLabel;
    }

    public boolean isPlaying() {
        return playing;
    }

    private void rebuild() {
        if (surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        Bitmap bitmap = HeadWidgetDrawer.renderCountWidget(context, timeLabel, null, surfaceWidth, surfaceHeight, 0, 0);
        setBitmap(bitmap);
    }
}
