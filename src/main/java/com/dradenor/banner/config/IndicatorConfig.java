/*
 * Mutable settings read by indicators: page count and position arrive through the indicator's
 * callbacks, and the drawing code reads sizes and colours. Dimension defaults are converted from
 * dp to pixels with the system display density when the object is created. Setters return this, so
 * calls can be chained.
 */
package com.dradenor.banner.config;

/**
 * Settings of a banner indicator: page count, current page, sizes, colours and margins (px).
 */
public class IndicatorConfig {
    private int indicatorSize;
    private int currentPosition;
    private int normalWidth = dp(7);
    private int selectedWidth = dp(7);
    private int height = dp(3);
    private int radius = dp(3);
    /**
     * ARGB with alpha 0x88, a partly transparent white; the selected colour is fully opaque.
     */
    private int normalColor = 0x88FFFFFF;
    private int selectedColor = 0xFFFFFFFF;
    private Margins margins = new Margins();

    private static int dp(float v) {
        // Rounds to the nearest pixel: at density 2.75, 7 dp gives 19.25 + 0.5 = 19.75, cast down
        // to 19.
        return (int) (v * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Margins around the indicator; the no-argument form uses 5 dp on each side. */
    public static class Margins {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;

        public Margins() {
            this(dp(5));
        }

        public Margins(int marginSize) {
            this(marginSize, marginSize, marginSize, marginSize);
        }

        public Margins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
            this.leftMargin = leftMargin;
            this.topMargin = topMargin;
            this.rightMargin = rightMargin;
            this.bottomMargin = bottomMargin;
        }
    }

    public Margins getMargins() {
        // setMargins accepts null, so the getter rebuilds the 5 dp default instead of handing null
        // to Banner.
        if (margins == null) {
            margins = new Margins();
        }
        return margins;
    }

    public IndicatorConfig setMargins(Margins margins) {
        this.margins = margins;
        return this;
    }

    /**
     * The indicator size is the page count set through onPageChanged, not a pixel size.
     */
    public int getIndicatorSize() { return indicatorSize; }
    public IndicatorConfig setIndicatorSize(int indicatorSize) { this.indicatorSize = indicatorSize; return this; }
    public int getCurrentPosition() { return currentPosition; }
    public IndicatorConfig setCurrentPosition(int currentPosition) { this.currentPosition = currentPosition; return this; }
    public int getNormalWidth() { return normalWidth; }
    public IndicatorConfig setNormalWidth(int normalWidth) { this.normalWidth = normalWidth; return this; }
    public int getSelectedWidth() { return selectedWidth; }
    public IndicatorConfig setSelectedWidth(int selectedWidth) { this.selectedWidth = selectedWidth; return this; }
    public int getHeight() { return height; }
    public IndicatorConfig setHeight(int height) { this.height = height; return this; }
    public int getRadius() { return radius; }
    public IndicatorConfig setRadius(int radius) { this.radius = radius; return this; }
    public int getNormalColor() { return normalColor; }
    public IndicatorConfig setNormalColor(int normalColor) { this.normalColor = normalColor; return this; }
    public int getSelectedColor() { return selectedColor; }
    public IndicatorConfig setSelectedColor(int selectedColor) { this.selectedColor = selectedColor; return this; }
}
