package com.dradenor.sports.activity.home;

import b.f.b.s;

import com.dradenor.sports.activity.home.viewmodel.HomeViewModel;

// Property reference to UiState.homeToolsStatus
final class HomeFragment$a$1 extends s {
    /**
     * One shared instance serves as the reference for homeToolsStatus. a() throws
     * ClassCastException for anything that is not a UiState.
     */
    public static final HomeFragment$a$1 INSTANCE = new HomeFragment$a$1();

    HomeFragment$a$1() {
        super(HomeViewModel.UiState.class, "homeToolsStatus", "getHomeToolsStatus()Lcom/dradenor/sports/activity/home/viewmodel/HomeViewModel$HomeToolsStatus;", 0);
    }

    @Override
    public Object a(Object obj) {
        return ((HomeViewModel.UiState) obj).getHomeToolsStatus();
    }
}
