/*
 * Collects options through chained setters that each return the builder, and applies them only in
 * show. show sets the title, view, neutral button and cancelable on an AlertDialog.Builder,
 * creates the dialog, then sets outside-touch, the dismiss listener and window animation on it. It
 * registers the dialog with its owner before showing it and sizes the window after showing.
 * Nothing happens until show is called.
 */
package com.syronix.design.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Builds a design dialog around a content view, with an optional title; width and height are in
 * pixels, 0 keeps the window's own size. The dialog is registered with its {@link DesignDialog}, so
 * its dismiss() closes it.
 */
public class DesignDialogBuilder {

    private final DesignDialog owner;
    private final Activity activity;
    /**
     * Pixels; a value of 0 or below means wrap content on that side, and when both are 0 or below
     * the layout is left alone.
     */
    private final int width;
    private final int height;
    private View view;
    private CharSequence title;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * False by default, which clears the window's animation.
     */
    private boolean animated;
    private DialogInterface.OnDismissListener dismissListener;
    private CharSequence neutralText;
    private DialogInterface.OnClickListener neutralListener;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    DesignDialogBuilder(DesignDialog owner, Activity activity, int width, int height) {
        this.owner = owner;
        this.activity = activity;
        this.width = width;
        this.height = height;
    }

    public DesignDialogBuilder setView(View view) {
        this.view = view;
        return this;
    }

    public DesignDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public DesignDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DesignDialogBuilder setCanceledOnTouchOutside(boolean value) {
        this.canceledOnTouchOutside = value;
        return this;
    }

    /** Shows and hides the window with the platform dialog animation. */
    public DesignDialogBuilder setAnimated(boolean animated) {
        this.animated = animated;
        return this;
    }

    public DesignDialogBuilder setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        return this;
    }

    public DesignDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    /** A neutral button; it is set before the dialog shows, as buttons added later are not laid out. */
    public DesignDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        this.neutralText = text;
        this.neutralListener = listener;
        return this;
    }

    public Dialog show() {
        // Returns null without creating or registering anything when the activity is missing or
        // finishing.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            b.setTitle(title);
        }
        if (view != null) {
            // A view still inside another parent cannot be added to the dialog, so it is detached
            // first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Padding adds to the view's current padding: showing the same view twice with left
            // padding 8 grows it by 16.
            view.setPadding(view.getPaddingLeft() + paddingLeft, view.getPaddingTop() + paddingTop,
                    view.getPaddingRight() + paddingRight, view.getPaddingBottom() + paddingBottom);
            b.setView(view);
        }
        if (neutralText != null) {
            // Without text there is no button, even if a listener was given.
            b.setNeutralButton(neutralText, neutralListener);
        }
        b.setCancelable(cancelable);
        AlertDialog d = b.create();
        // Set on the created dialog, since AlertDialog.Builder has no setter for it.
        d.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (dismissListener != null) {
            d.setOnDismissListener(dismissListener);
        }
        Window window = d.getWindow();
        if (window != null) {
            // Animation 0 means the window opens and closes without one.
            window.setWindowAnimations(animated ? android.R.style.Animation_Dialog : 0);
        }
        // Registered before showing, so the owner's dismiss reaches it.
        owner.track(d);
        d.show();
        // Width 600 with height 0 gives a window 600 pixels wide and wrap-content tall.
        if (window != null && (width > 0 || height > 0)) {
            window.setLayout(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return d;
    }
}
