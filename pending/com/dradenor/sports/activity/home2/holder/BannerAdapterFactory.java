package com.dradenor.sports.activity.home2.holder;

import a.a.n;
import a.f.a.a_2;
import a.f.b.o;

import com.dradenor.sports.activity.home2.banner.ExpandBannerAdapter;

final class BannerAdapterFactory extends o implements a_2 {
    public static final BannerAdapterFactory INSTANCE = new BannerAdapterFactory();

    BannerAdapterFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return createAdapter();
    }

    public final ExpandBannerAdapter createAdapter() {
        return new ExpandBannerAdapter(n.a());
    }
}
