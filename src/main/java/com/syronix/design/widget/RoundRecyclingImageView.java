/*
 * Clips the network image view to a rounded rectangle using a view outline. The outline provider
 * reads cornerRadius each time the outline is built, so every radius change must call
 * invalidateOutline.
 */
package com.syronix.design.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.baidu.homework.common.net.RecyclingImageView;

/** A network image view ({@link RecyclingImageView}) clipped to rounded corners. */
public class RoundRecyclingImageView extends RecyclingImageView {

    private float cornerRadius;

    public RoundRecyclingImageView(Context context) {
        this(context, null);
    }

    public RoundRecyclingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRecyclingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the field at outline time rather than capturing a value, so later radius changes
        // apply.
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Covers the current view size; the outline follows the view's size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        // Without this, the outline is used only for shadows and the image is not cut.
        setClipToOutline(true);
    }

    /** Corner radius in pixels. */
    public void setCornerRadius(float radiusPx) {
        // Negative radii become 0, e.g. -3 gives square corners.
        this.cornerRadius = Math.max(0f, radiusPx);
        invalidateOutline();
    }

    /** Corner radius from a dimension resource. */
    public void setCornerRadiusForDimen(int dimenRes) {
        // getDimension returns pixels for the current density, which is the unit setCornerRadius
        // expects.
        setCornerRadius(getResources().getDimension(dimenRes));
    }

    public float getCornerRadius() {
        return cornerRadius;
    }
}
