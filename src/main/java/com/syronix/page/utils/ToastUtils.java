/*
 * One static pass-through: showToast hands the text unchanged to LoadingDialog.showToast.
 */
package com.syronix.page.utils;

import com.baidu.homework.common.ui.dialog.LoadingDialog;

/**
 * Short toasts of the page module.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showToast(CharSequence text) {
        LoadingDialog.showToast(text);
    }
}
