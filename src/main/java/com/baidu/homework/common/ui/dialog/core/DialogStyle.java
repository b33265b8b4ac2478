/*
 * Carries the optional background colour and dim amount collected by DialogStyleBuilder and writes
 * each one that is set onto a dialog's window.
 */
package com.baidu.homework.common.ui.dialog.core;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/**
 * Window look of a dialog built by {@link DialogStyleBuilder}: background colour and dim amount.
 */
public class DialogStyle {

    final Integer backgroundColor;
    final Float dimAmount;

    DialogStyle(Integer backgroundColor, Float dimAmount) {
        this.backgroundColor = backgroundColor;
        this.dimAmount = dimAmount;
    }

    public void apply(Dialog dialog) {
        // A null dialog or a dialog without a window is a silent no-op, so apply may be called
        // before the window exists.
        Window w = dialog == null ? null : dialog.getWindow();
        if (w == null) {
            return;
        }
        if (backgroundColor != null) {
            w.setBackgroundDrawable(new ColorDrawable(backgroundColor));
        }
        if (dimAmount != null) {
            w.setDimAmount(dimAmount);
        }
    }
}
