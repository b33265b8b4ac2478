/*
 * Follows an ImageShaderBean: on each change it swaps in the bean's bitmap if it differs, then
 * places and sizes the quad from the face centre and height.
 */
package com.syronix.view;

import android.content.Context;

import java.util.Observable;

/**
 * Face effect layer (ImageShaderBean): the effect image centred on the face, as tall as the face
 * and as wide as the image's aspect ratio gives.
 */
public class FaceRenderer extends BitmapQuadRenderer {

    public FaceRenderer(Context context, int zIndex) {
        super(context, zIndex);
        enabled = false;
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (!(observable instanceof ImageShaderBean)) {
            return;
        }
        ImageShaderBean bean = (ImageShaderBean) observable;
        // Compared by reference, so only a different Bitmap object is handed over.
        if (bean.bitmap != getBitmap()) {
            setBitmap(bean.bitmap);
        }
        enabled = bean.enabled && bean.visible && bean.bitmap != null;
        if (!enabled || surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        centerX = bean.centerX;
        centerY = bean.centerY;
        // Example: a 200x100 image gives aspect 2; with faceHeight 300 on a 720x1200 surface,
        // halfHeight is 0.25 and halfWidth 0.833. The max(1, ...) keeps a zero-height bitmap from
        // dividing by zero.
        float aspect = bean.bitmap.getWidth() / (float) Math.max(1, bean.bitmap.getHeight());
        halfHeight = bean.faceHeight / surfaceHeight;
        halfWidth = bean.faceHeight * aspect / surfaceWidth;
    }
}
