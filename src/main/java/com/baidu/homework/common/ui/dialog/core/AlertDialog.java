/*
 * Subclass of the platform AlertDialog with its own Builder, not the platform one, that stores a
 * title, a content text, two buttons, a cancelable flag and a cancel listener. create() makes a
 * new dialog through the protected constructor and copies onto it only the values that were set;
 * show() is create() followed by show(). The Builder can be reused, since each create() gives a
 * separate dialog.
 */
package com.baidu.homework.common.ui.dialog.core;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The platform alert dialog with a builder whose message setter is named setContent.
 */
public class AlertDialog extends android.app.AlertDialog {

    /**
     * Protected, so dialogs are made through Builder or by subclasses.
     */
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence negativeText;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;
        /**
         * Cancelable by default, matching the platform dialog.
         */
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        /**
         * Alias of setContent, so both names write the same field.
         */
        public Builder setMessage(CharSequence content) {
            return setContent(content);
        }

        /**
         * A null listener still adds the button; the dialog then closes on click with no callback.
         */
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog d = new AlertDialog(context);
            // Null checks only: an empty title or content is still set, and an empty button text
            // still adds a button.
            if (title != null) {
                d.setTitle(title);
            }
            if (content != null) {
                d.setMessage(content);
            }
            // Stored as the platform negative and positive buttons, so their place in the dialog
            // follows the platform layout.
            if (negativeText != null) {
                d.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            if (positiveText != null) {
                d.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            d.setCancelable(cancelable);
            // Always set, so a null listener replaces any listener set before.
            d.setOnCancelListener(cancelListener);
            return d;
        }

        public AlertDialog show() {
            AlertDialog d = create();
            d.show();
            return d;
        }
    }
}
