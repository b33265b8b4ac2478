/*
 * Banner calls onPageChanged when the pages are reset, and onPageSelected with a real, unpadded
 * position on every page change.
 */
package com.dradenor.banner.indicator;

import android.view.View;

import com.dradenor.banner.config.IndicatorConfig;

/**
 * Page indicator shown by a {@link com.dradenor.banner.Banner}.
 */
public interface Indicator {
    View getIndicatorView();

    IndicatorConfig getIndicatorConfig();

    /** The page count or the current page changed. */
    void onPageChanged(int count, int currentPosition);

    void onPageSelected(int position);
}
