/*
 * An AppCompatImageView whose image and background setters, by resource id or by Drawable, each
 * discard any Throwable from the superclass, so a failing image or background call returns
 * normally.
 */
package com.dradenor.sports.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SecureImageView extends AppCompatImageView {
    public SecureImageView(Context context) {
        // Mask 6 sets bits 2 and 4, so both the attributes and the style attribute take their
        // defaults.
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public SecureImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public SecureImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // Bits of mask tell which arguments fall back to their defaults.
    public SecureImageView(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        // The marker argument is ignored; only the mask decides which values are replaced.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }

    @Override
    public void setImageResource(int resId) {
        try {
            super.setImageResource(resId);
        } catch (Throwable th) {
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        try {
            super.setBackgroundResource(resId);
        } catch (Throwable th) {
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        try {
            super.setImageDrawable(drawable);
        } catch (Throwable th) {
        }
    }

    @Override
    public void setBackground(Drawable background) {
        try {
            super.setBackground(background);
        } catch (Throwable th) {
        }
    }
}
