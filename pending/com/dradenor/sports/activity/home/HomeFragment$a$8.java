package com.dradenor.sports.activity.home;

import b.f.b.s;

import com.dradenor.sports.activity.home.viewmodel.HomeViewModel;

// Property reference to UiState.bottomBannerStatus
final class HomeFragment$a$8 extends s {
    public static final HomeFragment$a$8 INSTANCE = new HomeFragment$a$8();

    /**
     * One shared instance serves as the reference for bottomBannerStatus. a() throws
     * ClassCastException for anything that is not a UiState.
     */
    HomeFragment$a$8() {
        super(HomeViewModel.UiState.class, "bottomBannerStatus", "getBottomBannerStatus()Lcom/dradenor/sports/activity/home/viewmodel/HomeViewModel$HomeBottomBannerStatus;", 0);
    }

    @Override
    public Object a(Object obj) {
        return ((HomeViewModel.UiState) obj).getBottomBannerStatus();
    }
}
