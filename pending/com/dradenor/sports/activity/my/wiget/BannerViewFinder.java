package com.dradenor.sports.activity.my.wiget;

import a.f.b.o;

import android.view.View;

import com.dradenor.bfsports.R;
import com.dradenor.parent.ui.banner.KSPager2;

final class BannerViewFinder extends o implements a.f.a.a_2 {
    final View $rootView;

    BannerViewFinder(View view) {
        super(0);
        this.$rootView = view;
    }

    @Override // a.f.a.a_2
    public final KSPager2 invoke() {
        View view = this.$rootView;
        if (view != null) {
            return (KSPager2) view.findViewById(R.id.my_banner);
        }
        return null;
    }
}
