/*
 * On each BallBackShaderBean it updates visibility, placement and flip, moves the bean's pending
 * animations onto this renderer, and loads a new bitmap only when the chosen path changes.
 */
package com.syronix.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.syronix.log.BitmapLoader;

/**
 * Image layer of a ball's back (BallBackShaderBean through ShaderBeanViewModel): the asset (or
 * file) image at the bean's centre and size, flipped when asked, with the bean's animations.
 */
public class ImageShader extends BitmapQuadRenderer {
    private String shownPath;

    public ImageShader(Context context, int zIndex) {
        super(context, zIndex);
        enabled = false;
    }

    @Override
    public void onChanged(Object oldValue, Object newValue) {
        if (!(newValue instanceof BallBackShaderBean)) {
            return;
        }
        BallBackShaderBean bean = (BallBackShaderBean) newValue;
        enabled = bean.enabled && bean.visible;
        placeRatio(bean.centerX, bean.centerY, bean.width, bean.height);
        scaleY = bean.flipY ? -1.0F : 1.0F;
        // Clearing after adding means each queued animation is added only once, even though the
        // same bean is passed again on later changes.
        for (AnimationState state : bean.entries) {
            addAnimation(state);
        }
        bean.entries.clear();
        // imagePath wins over assetPath when both are set.
        String path = bean.imagePath != null ? bean.imagePath : bean.assetPath;
        if (path != null && !path.equals(shownPath)) {
            // Recorded before loading, so a path that loads neither as an asset nor as a file is
            // not tried again until the path changes; setBitmap then gets null.
            shownPath = path;
            Bitmap bitmap = BitmapLoader.loadAsset(context, path);
            if (bitmap == null) {
                bitmap = BitmapLoader.loadFile(path);
            }
            setBitmap(bitmap);
        }
    }

    public String getShownPath() {
        return shownPath;
    }
}
