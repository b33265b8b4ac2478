/*
 * Applies the bundled nunito_black font from assets when the view is constructed. The other
 * constructors only fill in null attrs and style 0 before reaching the three-argument one.
 */
package com.dradenor.sportlab.views;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自定义字体text
 */
public final class SportTypefaceTextView extends AppCompatTextView {

    public SportTypefaceTextView(Context context) {
        // Mask 6 selects both defaults, giving this(context, null, 0).
        this(context, null, 0, 6, null);
    }

    public SportTypefaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public SportTypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public SportTypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A failure to load the font is caught and printed, so the view keeps its default typeface
        // and construction still succeeds.
        try {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "font/nunito_black.ttf"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
