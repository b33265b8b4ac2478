package com.dradenor.parent.view;

import android.view.View;

/** Visibility switches; the same as com.dradenor.parent.ext.ViewUtils. */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static void show(View view) {
        com.dradenor.parent.ext.ViewUtils.visible(view);
    }

    public static void hide(View view) {
        com.dradenor.parent.ext.ViewUtils.hide(view);
    }

    public static void gone(View view) {
        com.dradenor.parent.ext.ViewUtils.gone(view);
    }
}
