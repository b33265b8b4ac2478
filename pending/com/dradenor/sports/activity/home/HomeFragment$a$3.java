package com.dradenor.sports.activity.home;

import b.f.a.b_2;
import b.f.b.l;
import b.f.b.m;
import b.w;

import com.dradenor.sports.activity.home.adapter.HomeListAdapter;
import com.dradenor.sports.activity.home.viewmodel.HomeViewModel;

final class HomeFragment$a$3 extends m implements b_2 {
    final HomeFragment fragment;

    HomeFragment$a$3(HomeFragment homeFragment) {
        super(1);
        this.fragment = homeFragment;
    }

    @Override
    public Object invoke(Object obj) {
        handleState((HomeViewModel.HomeToolsStatus) obj);
        return w.a;
    }

    /**
     * Handler for homeToolsStatus. Loaded items go to the adapter. Without an adapter they are
     * dropped and not kept for later. Other statuses change nothing.
     */
    public final void handleState(HomeViewModel.HomeToolsStatus homeToolsStatus) {
        l.d(homeToolsStatus, "it");
        if (homeToolsStatus instanceof HomeViewModel.HomeToolsStatus.HomeToolsLoaded) {
            HomeListAdapter adapter = HomeFragment.getListAdapterOf(this.fragment);
            if (adapter != null) {
                adapter.setTools(((HomeViewModel.HomeToolsStatus.HomeToolsLoaded) homeToolsStatus).getItems());
            }
        }
    }
}
