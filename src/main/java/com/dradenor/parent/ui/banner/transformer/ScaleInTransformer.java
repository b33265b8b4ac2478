/*
 * Scales each page by its position relative to the centre, where 0 is the centred page and ±1 is
 * one page away. Between -1 and 1 the scale falls linearly from 1 to mMinScale, and beyond that
 * range it stays at mMinScale. The pivot moves to the edge facing the centre, so shrunken pages
 * stay close to the middle page.
 */
package com.dradenor.parent.ui.banner.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Pages away from the centre shrink down to minScale; the centred page has full size.
 */
public class ScaleInTransformer implements ViewPager2.PageTransformer {
    private static final float DEFAULT_MIN_SCALE = 0.85f;
    private final float mMinScale;

    public ScaleInTransformer() {
        this(DEFAULT_MIN_SCALE);
    }

    public ScaleInTransformer(float minScale) {
        this.mMinScale = minScale;
    }

    @Override
    public void transformPage(@NonNull View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();
        view.setPivotY(pageHeight / 2f);
        if (position < -1) {
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
            view.setPivotX(pageWidth);
        } else if (position <= 1) {
            if (position < 0) {
                // Example with mMinScale 0.85 at position -0.5: scale 0.5 × 0.15 + 0.85 = 0.925,
                // with the pivot at 0.75 of the width.
                float scale = (1 + position) * (1 - mMinScale) + mMinScale;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setPivotX(pageWidth * (0.5f + 0.5f * -position));
            } else {
                float scale = (1 - position) * (1 - mMinScale) + mMinScale;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setPivotX(pageWidth * 0.5f * (1 - position));
            }
        } else {
            // Pages further right are pinned at their left edge. Pages further left (position
            // below -1) are pinned at their right edge.
            view.setPivotX(0);
            view.setScaleX(mMinScale);
            view.setScaleY(mMinScale);
        }
    }
}
