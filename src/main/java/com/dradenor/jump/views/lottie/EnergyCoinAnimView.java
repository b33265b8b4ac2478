/*
 * Plays a looping Lottie animation from the energy asset together with a sound, and hides it again
 * on stop. showAnim asks the base class for the composition and makes the view visible straight
 * away. CompositionLoadCallback then applies hardware rendering, infinite repeat and the
 * composition, and starts playback and sound only when nothing is already animating. stopAnim and
 * detaching from the window both cancel a running animation.
 */
package com.dradenor.jump.views.lottie;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.dradenor.jump.SoundPoolManager;

public final class EnergyCoinAnimView extends SecureLottieAnimationView {
    public static final String SPORT_COIN_ANIM_PATH = "anim/energy/data.json";
    public static final Companion Companion = new Companion();

    public EnergyCoinAnimView(Context context) {
        this(context, null);
    }

    public EnergyCoinAnimView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public EnergyCoinAnimView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * The view is made visible without waiting for the composition, because loading from assets
     * may finish later. When the composition is already cached, the callback runs first and
     * setVisibility runs after it.
     */
    public final void showAnim() {
        loadCompositionFromAsset(SPORT_COIN_ANIM_PATH, new CompositionLoadCallback());
        setVisibility(View.VISIBLE);
    }

    private final class CompositionLoadCallback extends Lambda<Unit> implements Function1<LottieComposition, Unit> {

        CompositionLoadCallback() {
            super(1);
        }

        /**
         * A null composition, which comes from a missing context or from a load that failed to
         * start, leaves the view unchanged.
         */
        public void onCompositionLoaded(LottieComposition loaded) {
            if (loaded != null) {
                setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
                setRepeatCount(LottieDrawable.INFINITE);
                setComposition(loaded);

                // This check keeps a second showAnim call from replaying the sound while the loop
                // is still running.
                if (!isAnimating()) {
                    playAnimation();
                    // mask 62: every argument after the sound id keeps its default
                    SoundPoolManager.playSound$default(SoundPoolManager.Companion.getInstance(), 90, null, 0.0F,
                            0.0F, 0, 0, 62, null);
                }
            }
        }

        @Override
        public Unit invoke(LottieComposition lottieComposition) {
            onCompositionLoaded(lottieComposition);
            return Unit.INSTANCE;
        }
    }

    public final void stopAnim() {
        if (isAnimating()) {
            cancelAnimation();
        }
        setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (isAnimating()) {
            cancelAnimation();
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
