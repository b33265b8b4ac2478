/*
 * Draws a translucent disc behind one touch ball. It stays hidden until the first data update,
 * then follows the ball's placement and fades out once the status leaves 0.
 */
package com.syronix.view;

import android.content.Context;

import java.util.Observable;

/**
 * Back of one touch ball (BallBackData): a pale disc, green for a good ball, red otherwise; it
 * fades out and finishes once the ball is touched or runs out of time.
 */
public class TouchBallBackView extends BitmapQuadRenderer {
    public static final int END_FRAMES = 8;
    private final int type;

    public TouchBallBackView(Context context, int zIndex, int type) {
        super(context, zIndex);
        this.type = type;
        // Hidden until the first update, because no position is known before then.
        enabled = false;
        // Type 0 picks green and any other type red, with the alpha at 0x66 so the disc stays
        // translucent.
        setBitmap(disc(type == 0 ? 0x664CAF50 : 0x66F44336));
    }

    public int getType() {
        return type;
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (!(observable instanceof BallBackData)) {
            return;
        }
        BallBackData data = (BallBackData) observable;
        // Any update shows the layer.
        enabled = true;
        placeRatio(data.centerX, data.centerY, data.widthRatio, data.heightRatio);
        // The fade starts on every update whose status is not 0.
        if (data.status != 0) {
            fadeOutAndFinish(END_FRAMES);
        }
    }
}
