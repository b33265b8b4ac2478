package com.dradenor.sports.activity.my.wiget;

import a.f.b.o;

import android.view.View;

import com.dradenor.bfsports.R;

final class BannerLayoutFinder extends o implements a.f.a.a_2 {
    final View $rootView;

    BannerLayoutFinder(View view) {
        super(0);
        this.$rootView = view;
    }

    @Override // a.f.a.a_2
    public final View invoke() {
        View view = this.$rootView;
        if (view != null) {
            return view.findViewById(R.id.banner_layout);
        }
        return null;
    }
}
