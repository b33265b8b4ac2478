/*
 * Shows a sport-coin count in an inflated layout's text view. updateCoinNum only ever raises the
 * shown number, while displayMultiTxt swaps in a "+n" label and fades the whole view out. The fade
 * is one AlphaAnimation, built on first use and reused by every later call.
 */
package com.dradenor.jump.views;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.homework.common.utils.NumberParser;
import com.dradenor.jump.JumpResources;

public final class JumpSportCoinView extends ConstraintLayout {

    /**
     * Built on the first getEnergyAnim call without any locking, then shared by every later fade.
     */
    private final Lazy energyAnim$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, EnergyAnimFactory.INSTANCE);
    private TextView mTvSportCoin;

    public JumpSportCoinView(Context context) {
        // Mask 6 sets bits 2 and 4, so the attribute set and the style attribute fall back to null
        // and 0.
        this(context, null, 0, 6, null);
    }

    public JumpSportCoinView(Context context, AttributeSet attributeSet) {
        // Mask 4 defaults only the style attribute to 0 and keeps the given attribute set.
        this(context, attributeSet, 0, 4, null);
    }

    // Applies the default values for the arguments flagged in the mask.
    public JumpSportCoinView(Context context, AttributeSet attributeSet, int i, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : i);
    }

    public JumpSportCoinView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        View.inflate(context, JumpResources.LayoutRes.jump_sport_coin_view, this);
        this.mTvSportCoin = (TextView) findViewById(JumpResources.IdRes.tv_sport_coin);
    }

    private final AlphaAnimation getEnergyAnim() {
        Object value = this.energyAnim$delegate.getValue();
        return (AlphaAnimation) value;
    }

    private static final class EnergyAnimFactory extends Lambda implements Function0 {
        public static final EnergyAnimFactory INSTANCE = new EnergyAnimFactory();

        EnergyAnimFactory() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final AlphaAnimation invoke() {
            // Fades from fully opaque to transparent in 500 ms at constant speed, and fill-after
            // keeps the view invisible once it ends.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setInterpolator(new LinearInterpolator());
            return alphaAnimation;
        }
    }

    public final void updateCoinNum(int i) {
        // Values not above the parsed current text are ignored: with "12" shown, 10 or 12 leaves
        // it alone, while 15 writes "15".
        if (NumberParser.parseIntSafe(this.mTvSportCoin.getText().toString()) >= i) {
            return;
        }
        this.mTvSportCoin.setText(String.valueOf(i));
    }

    public final void displayMultiTxt(int i) {
        this.mTvSportCoin.setText("+" + i);
        // Any animation on this view is cleared first, so the shared fade starts over from full
        // opacity on each call.
        if (getAnimation() != null) {
            clearAnimation();
        }
        startAnimation(getEnergyAnim());
    }
}
