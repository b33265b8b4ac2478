/*
 * A centered single-line label whose rounded background is set by one of two bind calls, each
 * replacing the previous background. Radii are given in dp and converted to pixels here. Both
 * binds return the view, so calls can be chained after construction.
 */
package com.syronix.design.tag;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** A small label with a solid or outlined rounded background. */
public class TagTextView extends AppCompatTextView {

    /** Corner radius of 2 dp (the radius arguments are in dp). */
    public static final int TAG_RADIUS_2DP = 2;
    /**
     * Corner radius of 4 dp, in the same dp units as the 2 dp constant.
     */
    public static final int TAG_RADIUS_4DP = 4;

    public TagTextView(Context context) {
        this(context, null);
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        // 4 dp left and right, 1 dp top and bottom, truncated to whole pixels.
        int h = dp(4);
        int v = dp(1);
        setPadding(h, v, h, v);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Fills the tag with {@code color}, corners of {@code radiusDp} dp. */
    public TagTextView bindSolidView(int color, int radiusDp) {
        GradientDrawable bg = new GradientDrawable();
        // Only the fill changes; the text color stays whatever it was.
        bg.setColor(color);
        bg.setCornerRadius(dp(radiusDp));
        setBackground(bg);
        return this;
    }

    /** Outlines the tag with a 1 px {@code strokeColor} line, corners of {@code radiusDp} dp. */
    public TagTextView bindStrokeView(int strokeColor, int radiusDp) {
        GradientDrawable bg = new GradientDrawable();
        // Color 0 is fully transparent, so only the stroke shows.
        bg.setColor(0);
        // 0.5 dp truncates to 0 below density 2, so the stroke is at least 1 pixel; at density 4
        // it is 2 pixels.
        bg.setStroke(Math.max(1, dp(0.5f)), strokeColor);
        bg.setCornerRadius(dp(radiusDp));
        setBackground(bg);
        // The text takes the stroke color so label and outline match.
        setTextColor(strokeColor);
        return this;
    }
}
