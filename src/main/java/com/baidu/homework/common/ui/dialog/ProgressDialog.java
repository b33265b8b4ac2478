/*
 * Subclass of the platform progress dialog that adds no behavior, plus a static show() that
 * builds, configures and shows one in a single call. Dialogs made here are not kept by
 * LoadingDialog, so the caller must dismiss the one returned.
 */
package com.baidu.homework.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * A progress dialog (the platform one) with a static show that returns this type.
 */
@SuppressWarnings("deprecation")
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    public static ProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate,
                                      boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        // The title and message are set even when null; nothing is checked.
        dialog.setTitle(title);
        dialog.setMessage(message);
        // A bar, so that a dialog shown indeterminate can switch to showing progress later.
        dialog.setProgressStyle(STYLE_HORIZONTAL);
        // Set after the bar style, so the flag applies to the horizontal bar.
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
