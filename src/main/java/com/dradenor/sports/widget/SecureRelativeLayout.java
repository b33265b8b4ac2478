/*
 * A RelativeLayout whose onLayout and setBackgroundResource discard any Throwable from the
 * superclass, so a failure while positioning children or setting the background returns normally.
 */
package com.dradenor.sports.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public final class SecureRelativeLayout extends RelativeLayout {
    public SecureRelativeLayout(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public SecureRelativeLayout(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attributes and defaults only the style attribute to 0; mask 6
        // above also nulls the attributes.
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public SecureRelativeLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // Bits of mask tell which arguments fall back to their defaults.
    public SecureRelativeLayout(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            // Children are laid out only by the superclass; if it throws partway, nothing retries
            // here.
            super.onLayout(changed, left, top, right, bottom);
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
}
