/*
 * A ConstraintLayout whose setBackgroundResource discards any Throwable and whose dispatchDraw
 * discards any Exception, so failures in those calls return normally instead of reaching the
 * caller.
 */
package com.dradenor.sports.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class SecureConstraintLayout extends ConstraintLayout {
    public SecureConstraintLayout(Context context) {
        // Mask 6 sets bits 2 and 4, so the attributes become null and the style attribute becomes
        // 0.
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public SecureConstraintLayout(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributes and defaults only the style attribute to 0.
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public SecureConstraintLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // Bits of mask tell which arguments fall back to their defaults.
    public SecureConstraintLayout(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }

    @Override
    public void setBackgroundResource(int resId) {
        try {
            super.setBackgroundResource(resId);
        } catch (Throwable th) {
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Only Exception is caught here, unlike in setBackgroundResource, so Errors still
        // propagate.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
        }
    }
}
