/*
 * Hides the soft keyboard for an activity by passing it to KeyboardHelper.hideSoftInput.
 */
package com.baidu.homework.common.utils;

import android.app.Activity;

import com.baidu.homework.base.KeyboardHelper;

/**
 * Closes the soft keyboard; {@link KeyboardHelper} does the work.
 */
public class SoftInputUtils {

    public static void hideSoftInput(Activity activity) {
        KeyboardHelper.hideSoftInput(activity);
    }
}
