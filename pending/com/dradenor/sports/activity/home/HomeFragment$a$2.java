package com.dradenor.sports.activity.home;

import b.f.a.b_2;
import b.f.b.l;
import b.f.b.m;
import b.w;

import com.dradenor.sports.activity.home.viewmodel.HomeViewModel;

final class HomeFragment$a$2 extends m implements b_2 {
    final HomeFragment fragment;

    HomeFragment$a$2(HomeFragment homeFragment) {
        super(1);
        this.fragment = homeFragment;
    }

    @Override
    public Object invoke(Object obj) {
        handleState((HomeViewModel.HomeFloatButtonStatus) obj);
        return w.a;
    }

    /**
     * Handler for floatButtonStatus, registered last in HomeFragment$a. Only FloatButtonLoaded
     * shows the button. Any other status leaves the button as it was.
     */
    public final void handleState(HomeViewModel.HomeFloatButtonStatus floatButtonStatus) {
        l.d(floatButtonStatus, "it");
        if (floatButtonStatus instanceof HomeViewModel.HomeFloatButtonStatus.FloatButtonLoaded) {
            HomeFragment.getFloatButtonOf(this.fragment).show(((HomeViewModel.HomeFloatButtonStatus.FloatButtonLoaded) floatButtonStatus).getOperatorItem());
        }
    }
}
