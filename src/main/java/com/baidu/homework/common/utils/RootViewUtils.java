/*
 * Detaches a kept fragment root view by delegating to ViewUtils.setupRootView.
 */
package com.baidu.homework.common.utils;

import android.view.View;

/**
 * Readies a kept or preloaded fragment root view; {@link ViewUtils#setupRootView} does the work.
 */
public class RootViewUtils {

    public static void prepare(View root) {
        ViewUtils.setupRootView(root);
    }
}
