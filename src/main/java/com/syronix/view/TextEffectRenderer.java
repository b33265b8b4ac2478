/*
 * Reacts to each new TextShaderBean by copying its placement and scale onto the quad and taking
 * over its queued animations. It redraws the text bitmap only when the text, colour or size has
 * changed since the last draw.
 */
package com.syronix.view;

import android.content.Context;

/**
 * Text layer (TextShaderBean through ShaderBeanViewModel): draws the bean's text with the font
 * asset at the bean's centre and box size, with the bean's animations.
 */
public class TextEffectRenderer extends BitmapQuadRenderer {
    private final TextBitmapFactory factory;
    /**
     * Records what the current bitmap was drawn from. It starts null, so the first bean with
     * non-null text always draws.
     */
    private String shownText;
    private int shownColor;
    private int shownSize;

    public TextEffectRenderer(Context context, int zIndex, int viewWidth, int viewHeight, String fontAsset) {
        super(context, zIndex);
        this.surfaceWidth = viewWidth;
        this.surfaceHeight = viewHeight;
        this.factory = new TextBitmapFactory(context, fontAsset);
    }

    @Override
    public void onChanged(Object oldValue, Object newValue) {
        if (!(newValue instanceof TextShaderBean)) {
            return;
        }
        TextShaderBean bean = (TextShaderBean) newValue;
        // The layer shows only if the bean is both enabled and visible.
        enabled = bean.enabled && bean.visible;
        centerX = bean.centerX;
        centerY = bean.centerY;
        halfWidth = bean.boxWidth;
        halfHeight = bean.boxHeight;
        // The per-axis scale is multiplied by the uniform scale. For example, scaleX 2 and scale
        // 0.5 give 1.
        scaleX = bean.scaleX * bean.scale;
        scaleY = bean.scaleY * bean.scale;
        spinZ = bean.rotate;
        // The animations are moved over and then cleared from the bean. Without the clear, the
        // same bean delivered again would queue its animations a second time.
        for (AnimationState state : bean.entries) {
            addAnimation(state);
        }
        bean.entries.clear();
        // Null text keeps the old bitmap. Empty text sets a null bitmap, because the factory
        // returns null for empty text.
        if (bean.text != null && (!bean.text.equals(shownText) || bean.color != shownColor || bean.textSize != shownSize)) {
            shownText = bean.text;
            shownColor = bean.color;
            shownSize = bean.textSize;
            // The size is raised to at least 1, so a zero or negative size still draws.
            setBitmap(factory.createTextBitmap(bean.text, Math.max(1, bean.textSize), bean.color));
        }
    }

    public String getShownText() {
        return shownText;
    }
}
