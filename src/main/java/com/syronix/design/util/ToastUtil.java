/*
 * Static wrappers that send each toast text to LoadingDialog.showToast; the private constructor
 * blocks instances.
 */
package com.syronix.design.util;

import android.content.Context;

import com.baidu.homework.common.ui.dialog.LoadingDialog;

/** Short toasts of the design kit (on the main thread, empty texts skipped); see LoadingDialog. */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showToast(CharSequence text) {
        // Same call as show, so both names behave the same.
        LoadingDialog.showToast(text);
    }

    public static void showToast(Context context, CharSequence text) {
        // Forwards the context with false as the third argument.
        LoadingDialog.showToast(context, text, false);
    }

    public static void show(CharSequence text) {
        LoadingDialog.showToast(text);
    }
}
