/*
 * Sets the whole layout's alpha from its enabled and pressed states each time the drawable state
 * changes, so the layout itself needs no state drawable.
 */
package com.syronix.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A row that dims while pressed and when disabled, so taps on it are visible. */
public class StateLinearLayout extends LinearLayout {

    private static final float PRESSED_ALPHA = 0.6f;
    private static final float DISABLED_ALPHA = 0.4f;

    public StateLinearLayout(Context context) {
        super(context);
    }

    public StateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Disabled wins: a disabled layout stays at 0.4 even while pressed.
        if (!isEnabled()) {
            setAlpha(DISABLED_ALPHA);
        } else {
            // Back to full opacity on release, which overwrites any alpha set elsewhere.
            setAlpha(isPressed() ? PRESSED_ALPHA : 1f);
        }
    }
}
