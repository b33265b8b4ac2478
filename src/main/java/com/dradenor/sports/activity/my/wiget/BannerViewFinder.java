package com.dradenor.sports.activity.my.wiget;

import kotlin.jvm.internal.Lambda;

import android.view.View;

import com.dradenor.bfsports.R;
import com.dradenor.parent.ui.banner.KSPager2;

final class BannerViewFinder extends Lambda implements kotlin.jvm.functions.Function0 {
    final View $rootView;

    BannerViewFinder(View view) {
        super(0);
        this.$rootView = view;
    }

    @Override // kotlin.jvm.functions.Function0
    public final KSPager2 invoke() {
        View view = this.$rootView;
        if (view != null) {
            return (KSPager2) view.findViewById(R.id.my_banner);
        }
        return null;
    }
}
