/*
 * A LottieAnimationView that swallows exceptions thrown while pausing, setting an image resource
 * or drawing, and that loads asset compositions through a per-view cache. loadCompositionFromAsset
 * looks in the cache first and otherwise falls back to LottieCompositionFactory. Each loaded
 * result is stored as a weak reference under its asset name before it is handed to the caller.
 */
package com.dradenor.jump.views.lottie;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class SecureLottieAnimationView extends LottieAnimationView {
    // Loaded compositions are held weakly so they can be reclaimed when no longer shown.
    private final HashMap<String, WeakReference<LottieComposition>> mAssetWeakRefCache = new HashMap<>();

    public SecureLottieAnimationView(Context context) {
        this(context, null, 0);
    }

    public SecureLottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecureLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void pauseAnimation() {
        try {
            super.pauseAnimation();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void setImageResource(int resId) {
        try {
            super.setImageResource(resId);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Throwable is caught here, which is wider than the Exception caught in the other
        // overrides, so errors thrown while drawing a frame are also dropped and that frame is
        // skipped.
        try {
            super.onDraw(canvas);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The callback runs synchronously on a cache hit or when no context is present, and otherwise
     * runs later from the Lottie task listener; callers must therefore handle null.
     */
    public final void loadCompositionFromAsset(String animationName,  Function1<? super LottieComposition, Unit> completeCallback) {
        // This checks the referent, not the key. Once a composition has been reclaimed, it is
        // loaded again.
        WeakReference<LottieComposition> ref = mAssetWeakRefCache.get(animationName);
        LottieComposition cached = ref != null ? ref.get() : null;
        if (cached != null) {
            completeCallback.invoke(cached);
            return;
        }

        if (getContext() == null) {
            completeCallback.invoke(null);
            return;
        }

        // If starting the load throws, the caller gets null and nothing is cached.
        try {
            LottieCompositionFactory.fromAsset(getContext(), animationName)
                    .addListener(loaded -> {
                        mAssetWeakRefCache.put(animationName, new WeakReference<>(loaded));
                        completeCallback.invoke(loaded);
                    });
        } catch (Throwable e) {
            completeCallback.invoke(null);
        }
    }
}
