/*
 * Mirrors a FootShaderBean into the quad on each change, fetching a sprite frame only when the
 * sheet or frame index differs from the one last shown.
 */
package com.syronix.view;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Observable;

/**
 * Foot effect layer (FootShaderBean): shows the chosen sprite frame centred on the feet, sized
 * like the frame in pixels.
 */
public class FootRenderer extends BitmapQuadRenderer {
    /**
     * -1 means nothing has been shown yet, so the first valid frame always loads.
     */
    private int shownAnim = -1;
    private int shownFrame = -1;

    public FootRenderer(Context context, int zIndex) {
        super(context, zIndex);
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (!(observable instanceof FootShaderBean)) {
            return;
        }
        FootShaderBean bean = (FootShaderBean) observable;
        enabled = bean.enabled && bean.frameIndex >= 0;
        // With no sheets or an out-of-range sheet index, enabled keeps the value just set but
        // nothing else changes.
        if (!enabled || bean.textures == null || bean.animIndex < 0 || bean.animIndex >= bean.textures.size()) {
            return;
        }
        centerX = bean.centerX;
        centerY = bean.centerY;
        if (bean.animIndex != shownAnim || bean.frameIndex != shownFrame) {
            shownAnim = bean.animIndex;
            shownFrame = bean.frameIndex;
            Bitmap frame = bean.textures.get(bean.animIndex).getFrame(bean.frameIndex);
            if (frame != null && surfaceWidth > 0 && surfaceHeight > 0) {
                // Example: a 120x90 frame on a 720x1200 surface gives halfWidth 0.167 and
                // halfHeight 0.075.
                halfWidth = frame.getWidth() / (float) surfaceWidth;
                halfHeight = frame.getHeight() / (float) surfaceHeight;
            }
            // A null frame is still handed over.
            setBitmap(frame);
        }
    }
}
