/*
 * Draws one touch ball disc that follows its data's placement. It remembers the last status, so
 * its end effects start only once, on the change from 0 to a nonzero status.
 */
package com.syronix.view;

import android.content.Context;

import java.util.Observable;

/**
 * One touch ball (BallEffectData): a disc, green for a good ball, red otherwise; when touched it
 * grows, and it fades out and finishes once touched or out of time.
 */
public class TouchBallEffectView extends BitmapQuadRenderer {
    public static final int END_FRAMES = 8;
    private final int type;
    /**
     * Last status seen. It starts at 0, the waiting state.
     */
    private int status;

    public TouchBallEffectView(Context context, int zIndex, int type) {
        super(context, zIndex);
        this.type = type;
        enabled = false;
        // Solid green for type 0 and solid red for any other type.
        setBitmap(disc(type == 0 ? 0xFF4CAF50 : 0xFFF44336));
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (!(observable instanceof BallEffectData)) {
            return;
        }
        BallEffectData data = (BallEffectData) observable;
        enabled = true;
        placeRatio(data.centerX, data.centerY, data.widthRatio, data.heightRatio);
        // Only a change to a nonzero status counts. Repeated updates with the same status do not
        // start the fade or the grow animation again.
        if (data.status != status && data.status != 0) {
            if (data.status == 1) {
                // Status 1 adds a grow animation over END_FRAMES frames, with 1.0F and 1.3F as its
                // bounds. Other nonzero statuses only fade.
                addAnimation(new AnimationState.Builder().setSegment3(1, END_FRAMES, 0, 0, 0, 1.0F, 1.3F).build());
            }
            fadeOutAndFinish(END_FRAMES);
        }
        status = data.status;
    }
}
