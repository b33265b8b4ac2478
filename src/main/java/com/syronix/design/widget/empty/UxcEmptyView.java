/*
 * Builds a centered vertical stack in code: image, message text and an action button that starts
 * GONE. Callers fill it through the chaining setters or through the getters, and setButton is the
 * one call that makes the button appear. Nothing is read from attrs beyond what LinearLayout
 * itself handles.
 */
package com.syronix.design.widget.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The design kit's empty / error state: an image, a message and an action button (hidden until
 * it gets a text).
 */
public class UxcEmptyView extends LinearLayout {

    private final ImageView imageView;
    private final TextView textView;
    private final Button okButton;

    public UxcEmptyView(Context context) {
        // Both shorter constructors pass defStyleAttr 0.
        this(context, null, 0);
    }

    public UxcEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UxcEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Centers the children both ways inside whatever size the parent gives.
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setTextColor(0xFF8A8F99);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        LayoutParams tp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 12 dp gap between image and text.
        tp.topMargin = dp(12);
        addView(textView, tp);
        okButton = new Button(context);
        // GONE takes no space, so an empty view shows only image and text.
        okButton.setVisibility(GONE);
        LayoutParams bp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 16 dp gap between text and button once it is shown.
        bp.topMargin = dp(16);
        addView(okButton, bp);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getTextView() {
        return textView;
    }

    public Button getOkButton() {
        // Changing the button through this getter does not make it visible; only setButton does.
        return okButton;
    }

    public UxcEmptyView setImageResource(int resId) {
        // Returns this so setImageResource, setText and setButton can be chained.
        imageView.setImageResource(resId);
        return this;
    }

    public UxcEmptyView setText(CharSequence text) {
        // Empty or null text leaves the view in place; nothing is hidden.
        textView.setText(text);
        return this;
    }

    /** Shows the button with {@code text}; a tap goes to {@code listener}. */
    public UxcEmptyView setButton(CharSequence text, View.OnClickListener listener) {
        okButton.setText(text);
        okButton.setOnClickListener(listener);
        // Stays visible afterwards; no call here hides it again.
        okButton.setVisibility(VISIBLE);
        return this;
    }
}
