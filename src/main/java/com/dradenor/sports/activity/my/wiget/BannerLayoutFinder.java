package com.dradenor.sports.activity.my.wiget;

import kotlin.jvm.internal.Lambda;

import android.view.View;

import com.dradenor.bfsports.R;

final class BannerLayoutFinder extends Lambda implements kotlin.jvm.functions.Function0 {
    final View $rootView;

    BannerLayoutFinder(View view) {
        super(0);
        this.$rootView = view;
    }

    @Override // kotlin.jvm.functions.Function0
    public final View invoke() {
        View view = this.$rootView;
        if (view != null) {
            return view.findViewById(R.id.banner_layout);
        }
        return null;
    }
}
