/*
 * Collects the texts, the flags and a listener in fields, and on show() passes them all to the
 * owner's showMessageDialog, which builds and shows the dialog. Nothing is checked until show(),
 * so the setters can be called in any order and repeated; the last value wins. Each show()
 * replaces the owner's current message dialog, so only one from the same LoadingDialog is visible
 * at a time.
 */
package com.baidu.homework.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Fluent message dialog of a {@link LoadingDialog}: set the texts and the listener, then show().
 * The dialog belongs to its LoadingDialog, whose dismiss()/dismissDialog() closes it.
 */
public class CommonDialog {

    private final LoadingDialog owner;
    private final Activity activity;
    private CharSequence title;
    private CharSequence message;
    private CharSequence leftText;
    private CharSequence rightText;
    /**
     * Both flags default to true, so back and outside taps close the dialog unless they are turned
     * off.
     */
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * Null is allowed; the buttons then still show and close the dialog but report nothing.
     */
    private LoadingDialog.DialogButtonListener listener;

    public CommonDialog(LoadingDialog owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    public CommonDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public CommonDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public CommonDialog setLeftButtonText(CharSequence text) {
        this.leftText = text;
        return this;
    }

    public CommonDialog setRightButtonText(CharSequence text) {
        this.rightText = text;
        return this;
    }

    /**
     * Alias of setLeftButtonText, so both names write the same field.
     */
    public CommonDialog setLeftText(CharSequence text) {
        return setLeftButtonText(text);
    }

    public CommonDialog setRightText(CharSequence text) {
        return setRightButtonText(text);
    }

    public CommonDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public CommonDialog setCanceledOnTouchOutside(boolean value) {
        this.canceledOnTouchOutside = value;
        return this;
    }

    public CommonDialog setButtonListener(LoadingDialog.DialogButtonListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Always passes showClose false, so this form never gets the extra close button. It returns
     * null, and shows nothing, when the activity is null or finishing.
     */
    public Dialog show() {
        return owner.showMessageDialog(activity, title, message, leftText, rightText, listener, cancelable,
                canceledOnTouchOutside, false);
    }
}
