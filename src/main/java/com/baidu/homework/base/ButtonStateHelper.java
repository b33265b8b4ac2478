/*
 * Maps a state number to a text colour and alpha on a TextView; TextStateHelper reuses this same
 * mapping for text links, and a null view is ignored.
 */
package com.baidu.homework.base;

import android.widget.TextView;

/**
 * Look of the "get verification code" button: 0 = can be tapped, 1 = disabled (no valid phone
 * yet), 2 = counting down.
 */
public class ButtonStateHelper {

    public static final int STATE_ACTIVE = 0;
    public static final int STATE_DISABLED = 1;
    public static final int STATE_COUNTING = 2;

    static final int COLOR_ACTIVE = 0xFF2F80ED;
    static final int COLOR_DISABLED = 0xFFB0B5BD;
    static final int COLOR_COUNTING = 0xFF7A808A;

    public static void setButtonState(TextView button, int state) {
        if (button == null) {
            return;
        }
        // Any state other than 0 or 1, not only 2, falls to the default branch and gets the
        // counting look, so an unexpected number still sets both colour and alpha.
        switch (state) {
            case STATE_ACTIVE:
                button.setTextColor(COLOR_ACTIVE);
                button.setAlpha(1f);
                break;
            case STATE_DISABLED:
                button.setTextColor(COLOR_DISABLED);
                button.setAlpha(0.6f);
                break;
            default:
                button.setTextColor(COLOR_COUNTING);
                button.setAlpha(1f);
                break;
        }
    }
}
