/*
 * Draws one touch ball's remaining-time ring from observed ball data, redrawing only when the
 * progress changes. It finishes once the ball's status leaves 0.
 */
package com.syronix.view;

import android.content.Context;

import java.util.Observable;

/**
 * Remaining-time ring of one touch ball (BallProgressData); it finishes once the ball is touched
 * or out of time.
 */
public class TouchBallProgressView2 extends BitmapQuadRenderer {
    private final int type;
    private float shownProgress = -1.0F;

    public TouchBallProgressView2(Context context, int zIndex, int type) {
        super(context, zIndex);
        this.type = type;
        enabled = false;
    }

    public float getShownProgress() {
        return shownProgress;
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (!(observable instanceof BallProgressData)) {
            return;
        }
        BallProgressData data = (BallProgressData) observable;
        // Any update shows the layer. Hiding happens only through the finish.
        enabled = true;
        placeRatio(data.centerX, data.centerY, data.widthRatio, data.heightRatio);
        if (data.progress != shownProgress) {
            shownProgress = data.progress;
            setBitmap(ring(type == 0 ? 0xFF4CAF50 : 0xFFF44336, data.progress, data.lineWidth));
        }
        if (data.status != 0) {
            // A fade of one frame, so the ring disappears almost at once. The other ball layers
            // use END_FRAMES instead.
            fadeOutAndFinish(1);
        }
    }
}
