/*
 * A LottieAnimationView that discards failures in drawing, pausing and setting an image resource,
 * and loads compositions from assets through a per-view cache of weak references.
 * loadCompositionFromAsset hands a live cached composition straight to the callback. Otherwise it
 * starts an asset load whose success listener caches the result and then calls the callback. The
 * callback gets null when there is no context or when starting the load throws.
 */
package com.dradenor.sports.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class SecureLottieAnimationView extends LottieAnimationView {
    /**
     * Keyed by asset name. The weak values let compositions be collected once nothing else holds
     * them, while their keys stay in the map.
     */
    private final HashMap<String, WeakReference<LottieComposition>> mAssetWeakRefCache = new HashMap<>();

    public SecureLottieAnimationView(Context context) {
        this(context, null, 0, 6, null);
    }

    public SecureLottieAnimationView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public SecureLottieAnimationView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // Bits of mask tell which arguments fall back to their defaults.
    public SecureLottieAnimationView(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Throwable is caught here, whereas pauseAnimation and setImageResource catch only
        // Exception.
        try {
            super.onDraw(canvas);
        } catch (Throwable th) {
        }
    }

    @Override
    public void pauseAnimation() {
        try {
            super.pauseAnimation();
        } catch (Exception unused) {
        }
    }

    @Override
    public void setImageResource(int resId) {
        try {
            super.setImageResource(resId);
        } catch (Exception e) {
        }
    }

    public final void loadCompositionFromAsset(String animationName, Function1<? super LottieComposition, Unit> completeCallback) {
        // The check is on the referent, not on key presence. A name whose result was collected
        // counts as a miss, so the composition is loaded again.
        WeakReference<LottieComposition> weakReference = this.mAssetWeakRefCache.get(animationName);
        LottieComposition cached = weakReference == null ? null : weakReference.get();
        if (cached != null) {
            completeCallback.invoke(cached);
        } else if (getContext() == null) {
            completeCallback.invoke(null);
        } else {
            try {
                // The composition reaches the callback only through this success listener. A throw
                // while the load is being set up is handled by the catch below.
                LottieCompositionFactory.fromAsset(getContext(), animationName).addListener(composition ->
                        onCompositionLoaded(this, animationName, completeCallback, composition));
            } catch (Throwable unused) {
                completeCallback.invoke(null);
            }
        }
    }

    private static final void onCompositionLoaded(SecureLottieAnimationView view, String animationName,
            Function1<? super LottieComposition, Unit> completeCallback, LottieComposition composition) {
        // put replaces any earlier entry for the name, including one whose composition was already
        // collected.
        view.mAssetWeakRefCache.put(animationName, new WeakReference<>(composition));
        completeCallback.invoke(composition);
    }
}
