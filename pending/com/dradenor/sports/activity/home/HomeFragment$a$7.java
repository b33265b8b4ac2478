package com.dradenor.sports.activity.home;

import b.f.a.b_2;
import b.f.b.l;
import b.f.b.m;
import b.w;

import com.dradenor.sports.activity.home.adapter.HomeListAdapter;
import com.dradenor.sports.activity.home.data.HomeListItem;
import com.dradenor.sports.activity.home.viewmodel.HomeViewModel;

final class HomeFragment$a$7 extends m implements b_2 {
    final HomeFragment fragment;

    HomeFragment$a$7(HomeFragment homeFragment) {
        super(1);
        this.fragment = homeFragment;
    }

    @Override
    public Object invoke(Object obj) {
        handleState((HomeViewModel.HomeMiddleBannerStatus) obj);
        return w.a;
    }

    /**
     * Handler for middleBannerStatus. Only MiddleBannerLoaded updates its item, and no full
     * refresh follows. Nothing happens when the adapter was never created.
     */
    public final void handleState(HomeViewModel.HomeMiddleBannerStatus middleBannerStatus) {
        l.d(middleBannerStatus, "it");
        if (middleBannerStatus instanceof HomeViewModel.HomeMiddleBannerStatus.MiddleBannerLoaded) {
            HomeListAdapter adapter = HomeFragment.getListAdapterOf(this.fragment);
            if (adapter != null) {
                HomeListAdapter.updateItem$default(adapter, (HomeListItem) ((HomeViewModel.HomeMiddleBannerStatus.MiddleBannerLoaded) middleBannerStatus).getMiddleBannerItem(), null, 2, null);
            }
        }
    }
}
