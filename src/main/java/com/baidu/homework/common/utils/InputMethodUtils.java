/*
 * Hides the soft keyboard for an activity through KeyboardHelper.hideSoftInput, the same call
 * InputUtils makes.
 */
package com.baidu.homework.common.utils;

import android.app.Activity;

import com.baidu.homework.base.KeyboardHelper;

/**
 * Closes the soft keyboard; {@link KeyboardHelper} does the work.
 */
public class InputMethodUtils {

    public static void hideKeyboard(Activity activity) {
        KeyboardHelper.hideSoftInput(activity);
    }
}
