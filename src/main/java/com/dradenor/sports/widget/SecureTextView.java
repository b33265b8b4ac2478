/*
 * An AppCompatTextView whose compound-drawable setters, in absolute and start/end form, discard
 * any Throwable. Its setBackgroundResource discards only Exception. Failing resource ids in those
 * calls return normally.
 */
package com.dradenor.sports.widget;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SecureTextView extends AppCompatTextView {
    public SecureTextView(Context context) {
        // Mask 6 sets bits 2 and 4, so the attributes become null and the style attribute 0.
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public SecureTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public SecureTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // Bits of mask tell which arguments fall back to their defaults.
    public SecureTextView(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        try {
            super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        } catch (Throwable unused) {
        }
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        try {
            // Start and end follow layout direction, unlike the left and right variant above.
            super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
        } catch (Throwable unused) {
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        try {
            // Only Exception is caught, so an Error from this call still propagates.
            super.setBackgroundResource(resId);
        } catch (Exception unused) {
        }
    }
}
