/*
 * A text view that loads the font/nunito_black.ttf asset as its typeface when it is built.
 */
package com.dradenor.jump.views;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class JumpTypefaceTextView extends AppCompatTextView {
    public JumpTypefaceTextView(Context context) {
        // Mask 6 sends null and 0 for the attribute set and the style attribute.
        this(context, null, 0, 6, null);
    }

    public JumpTypefaceTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    // Applies the default values for the arguments flagged in the mask.
    public JumpTypefaceTextView(Context context, AttributeSet attributeSet, int i, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : i);
    }

    public JumpTypefaceTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Every instance reads the font from assets again, and a failed load is only printed,
        // leaving the default typeface.
        try {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "font/nunito_black.ttf"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
