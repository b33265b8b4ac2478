package com.dradenor.sports.activity.index.widget.transformer;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ScaleTransformer implements ViewPager2.PageTransformer {
    public static final Companion Companion = new Companion(null);

    // Pages outside [-1, 1] are shown at 0.8; visible pages scale linearly towards 0.8 with their offset.
    @Override // androidx.viewpager2.widget.ViewPager2.PageTransformer
    public void transformPage(View view, float f) {
        Intrinsics.checkNotNullParameter(view, "page");
        if (f < -1.0f || f > 1.0f) {
            view.setScaleX(0.8f);
            view.setScaleY(0.8f);
        } else if (f <= 1.0f) {
            if (f < 0.0f) {
                float f2 = 1 + (0.19999999f * f);
                view.setScaleX(f2);
                view.setScaleY(f2);
                return;
            }
            float f3 = 1 - (0.19999999f * f);
            view.setScaleX(f3);
            view.setScaleY(f3);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
