/*
 * Shows a countdown value as formatted text and switches to the orange state when fewer than ten
 * units remain.
 */
package com.dradenor.jump.views;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;

import com.dradenor.jump.utils.UriTimeUtils;

public final class JumpTimerView extends JumpTextView {
    public JumpTimerView(Context context) {
        this(context, null, 0, 6, null);
    }

    public JumpTimerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    // Applies the default values for the arguments flagged in the mask.
    public JumpTimerView(Context context, AttributeSet attributeSet, int i, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : i);
    }

    public JumpTimerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public final void setTimer(int i) {
        // Negative input is formatted as 0, but the branch below still tests the raw value: -3
        // shows formatted 0 and turns orange, 9 turns orange, 10 stays normal.
        setText(UriTimeUtils.INSTANCE.formatTime(i >= 0 ? i : 0));
        if (i < 10) {
            setOrangeBackground();
        } else {
            setNormalBackground();
        }
    }
}
