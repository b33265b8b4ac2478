/*
 * Delegates to ButtonStateHelper, so links and buttons share colours and alpha, including the
 * counting look for any unknown state.
 */
package com.baidu.homework.base;

import android.widget.TextView;

/**
 * Look of a text link with states like {@link ButtonStateHelper}: 0 = active, 1 = disabled,
 * 2 = counting down.
 */
public class TextStateHelper {

    public static void setState(TextView text, int state) {
        ButtonStateHelper.setButtonState(text, state);
    }
}
