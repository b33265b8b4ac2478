/*
 * Turns each QuestionBackgroundData the view model delivers into this quad's visibility, placement
 * and a solid-colour bitmap. onChanged copies the bean's fields into the inherited quad state on
 * every change, but builds a new bitmap only when the colour differs from the one already shown,
 * which getShownColor reports.
 */
package com.syronix.view.shader;

import android.content.Context;
import android.graphics.Bitmap;

import com.syronix.view.BitmapQuadRenderer;

/**
 * Answer block layer (QuestionBackgroundData through ShaderBeanViewModel): a block filled with
 * the bean's colour at the bean's placement, shown while the bean is visible.
 */
public class QuestionBackgroundRenderer extends BitmapQuadRenderer {
    private int shownColor = 0;
    /**
     * Needed because shownColor starts at 0, itself a valid colour: without this flag a first bean
     * of colour 0 would never get a bitmap.
     */
    private boolean hasColor;

    public QuestionBackgroundRenderer(Context context, int zIndex) {
        super(context, zIndex);
    }

    @Override
    public void onChanged(Object oldValue, Object newValue) {
        if (!(newValue instanceof QuestionBackgroundData)) {
            return;
        }
        QuestionBackgroundData data = (QuestionBackgroundData) newValue;
        enabled = data.visible;
        centerX = data.centerX;
        centerY = data.centerY;
        halfWidth = data.widthRatio;
        halfHeight = data.heightRatio;
        if (!hasColor || data.color != shownColor) {
            hasColor = true;
            shownColor = data.color;
            Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(data.color);
            setBitmap(bitmap);
        }
    }

    public int getShownColor() {
        return shownColor;
    }
}
