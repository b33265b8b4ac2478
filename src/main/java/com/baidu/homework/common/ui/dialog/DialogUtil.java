/*
 * Inherits every instance method and static helper unchanged, so a DialogUtil behaves exactly like
 * a LoadingDialog. It adds only a listener interface with lower-case method names and a static
 * showToast of its own.
 */
package com.baidu.homework.common.ui.dialog;

/**
 * The dialog helper under its other name; {@link LoadingDialog} does the work.
 */
public class DialogUtil extends LoadingDialog {

    /** Buttons of a message dialog (see {@link LoadingDialog.MessageDialogBuilder#clickListener}). */
    public interface ButtonClickListener {
        void onLeftButtonClick();

        void onRightButtonClick();
    }

    /**
     * Static, so it hides rather than overrides the inherited method; both show a short toast
     * through the application context.
     */
    public static void showToast(CharSequence text) {
        LoadingDialog.showToast(text);
    }
}
