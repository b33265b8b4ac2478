/*
 * Wraps an inflated text view in a container, giving it a bold custom font and an optional grow-in
 * scale effect. setText writes the text and, once setAnimation(true) has been called, replays the
 * scale animation on the inner text view. Orange and normal backgrounds are expressed only as the
 * container's selected state. Every access to the inner text view is null-checked, so a layout
 * without that id makes the text methods do nothing.
 */
package com.dradenor.jump.views;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenor.jump.JumpResources;

public class JumpTextView extends ConstraintLayout {
    private AppCompatTextView customText;
    private ScaleAnimation scaleAnimation;
    private boolean withAnimation;

    public JumpTextView(Context context) {
        this(context, null, 0, 6, null);
    }

    public JumpTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    // Applies the default values for the arguments flagged in the mask.
    public JumpTextView(Context context, AttributeSet attributeSet, int i, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : i);
    }

    public JumpTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // Grows from 80% to 100% in both axes about the view's own centre.
        this.scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        View.inflate(context, JumpResources.LayoutRes.jump_custom_text_layout, this);
        this.customText = (AppCompatTextView) findViewById(JumpResources.IdRes.custom_anim_text);
        AppCompatTextView appCompatTextView = this.customText;
        if (appCompatTextView != null) {
            appCompatTextView.setTypeface(Typeface.create(Typeface.createFromAsset(context.getAssets(), "font/nunito_black.ttf"), Typeface.BOLD));
        }
        // Only this default animation gets the 100 ms duration; one passed to setScaleAnimation
        // keeps its own settings.
        this.scaleAnimation.setDuration(100);
    }

    public final ScaleAnimation getScaleAnimation() {
        return this.scaleAnimation;
    }

    public final void setScaleAnimation(ScaleAnimation scaleAnimation) {
        this.scaleAnimation = scaleAnimation;
    }

    public final void setText(String str) {
        // A null string is ignored outright, so the text stays as it was and no animation runs.
        if (str == null) {
            return;
        }
        AppCompatTextView appCompatTextView = this.customText;
        if (appCompatTextView != null) {
            appCompatTextView.setText(str);
        }
        // The scale runs on the inner text view, not on the container, and it restarts on every
        // call, even when the text has not changed.
        if (this.withAnimation) {
            AppCompatTextView appCompatTextView2 = this.customText;
            if (appCompatTextView2 != null) {
                appCompatTextView2.startAnimation(this.scaleAnimation);
            }
        }
    }

    public final void setNormalBackground() {
        setSelected(false);
    }

    public final void setOrangeBackground() {
        setSelected(true);
    }

    public final void setTextSize(int i) {
        AppCompatTextView appCompatTextView = this.customText;
        if (appCompatTextView != null) {
            // The int goes to setTextSize(float), which Android reads in scaled pixels.
            appCompatTextView.setTextSize((float) i);
        }
    }

    /**
     * This boolean overload is separate from View.setAnimation(Animation) and affects only later
     * setText calls.
     */
    public final void setAnimation(boolean withAnimation) {
        this.withAnimation = withAnimation;
    }
}
