/*
 * Holds one text view that uses a bold asset font and, when enabled through setAnimation, replays
 * a short grow-in animation on each setText call. The same ScaleAnimation instance is reused every
 * time it starts. The background is switched only through the view's selected state.
 * SportTimerView builds on this class.
 */
package com.dradenor.sportlab.views;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradenor.sportlab.R;

public class SportTextView extends ConstraintLayout {

    private ScaleAnimation scaleAnimation;
    private AppCompatTextView customText;
    private boolean withAnimation;

    public SportTextView(Context context) {
        this(context, null, 0);
    }

    public SportTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SportTextView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public SportTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Scales from 80% to full size on both axes, centred on the view.
        this.scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        View.inflate(context, R.layout.motion_custom_text_layout, this);
        customText = (AppCompatTextView) findViewById(R.id.custom_anim_text);
        AppCompatTextView appCompatTextView = customText;
        if (appCompatTextView != null) {
            // Style 1 is Typeface.BOLD, applied on top of the font loaded from assets.
            appCompatTextView.setTypeface(Typeface.create(Typeface.createFromAsset(context.getAssets(), "font/nunito_black.ttf"), 1));
        }
        // 100 ms gives each change a quick pulse. It is set in the constructor, so it is in place
        // before any setText call can run.
        this.scaleAnimation.setDuration(100L);
    }

    public final ScaleAnimation getScaleAnimation() {
        return scaleAnimation;
    }

    public final void setScaleAnimation(ScaleAnimation scaleAnimation) {
        this.scaleAnimation = scaleAnimation;
    }

    /**
     * A null text leaves the current text alone and skips the animation. Any other value, even an
     * unchanged one, restarts the animation when it is enabled.
     */
    public final void setText(String text) {
        if (text == null) {
            return;
        }
        AppCompatTextView appCompatTextView = this.customText;
        if (appCompatTextView != null) {
            appCompatTextView.setText(text);
        }
        if (this.withAnimation) {
            AppCompatTextView appCompatTextView2 = this.customText;
            if (appCompatTextView2 != null) {
                appCompatTextView2.startAnimation(this.scaleAnimation);
            }
        }
    }

    /**
     * Only clears or sets the selected state; how each state looks comes from the resources bound
     * to it.
     */
    public final void setNormalBackground() {
        setSelected(false);
    }

    public final void setOrangeBackground() {
        setSelected(true);
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels (sp).
     */
    public final void setTextSize(int size) {
        AppCompatTextView appCompatTextView = this.customText;
        if (appCompatTextView != null) {
            appCompatTextView.setTextSize(size);
        }
    }

    /**
     * Takes effect from the next setText call and does not start or stop an animation by itself.
     */
    public final void setAnimation(boolean withAnimation) {
        this.withAnimation = withAnimation;
    }
}
