package com.dradenor.sports.activity.home;

import b.f.b.s;

import com.dradenor.sports.activity.home.viewmodel.HomeViewModel;

// Property reference to UiState.middleBannerStatus
final class HomeFragment$a$6 extends s {
    public static final HomeFragment$a$6 INSTANCE = new HomeFragment$a$6();

    /**
     * One shared instance serves as the reference for middleBannerStatus. a() throws
     * ClassCastException for anything that is not a UiState.
     */
    HomeFragment$a$6() {
        super(HomeViewModel.UiState.class, "middleBannerStatus", "getMiddleBannerStatus()Lcom/dradenor/sports/activity/home/viewmodel/HomeViewModel$HomeMiddleBannerStatus;", 0);
    }

    @Override
    public Object a(Object obj) {
        return ((HomeViewModel.UiState) obj).getMiddleBannerStatus();
    }
}
