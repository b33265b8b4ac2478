/*
 * Shows a time value through SportTextView, formatted with JumpCommonUtil.timeToString, and turns
 * the background orange once the value falls below 10.
 */
package com.dradenor.sportlab.views;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;

import com.dradenor.sportlab.utils.JumpCommonUtil;

public final class SportTimerView extends SportTextView {

    public SportTimerView(Context context) {
        // Mask 6 selects both defaults, giving this(context, null, 0).
        this(context, null, 0, 6, null);
    }

    public SportTimerView(Context context, AttributeSet attrs) {
        // Mask 4 keeps attrs and sets defStyleAttr to 0.
        this(context, attrs, 0, 4, null);
    }

    public SportTimerView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public SportTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setTimer(int time) {
        setText(JumpCommonUtil.INSTANCE.timeToString(time >= 0 ? time : 0));
        // A negative value is shown as 0, but this test uses the raw value, so -3 and 9 both get
        // the orange background while 10 gets the normal one.
        if (time < 10) {
            setOrangeBackground();
        } else {
            setNormalBackground();
        }
    }

}
