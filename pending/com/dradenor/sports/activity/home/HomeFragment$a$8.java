package com.dradenor.sports.activity.home;

import kotlin.jvm.internal.PropertyReference1Impl;

import com.dradenor.sports.activity.home.viewmodel.HomeViewModel;

// Property reference to UiState.bottomBannerStatus
final class HomeFragment$a$8 extends PropertyReference1Impl {
    public static final HomeFragment$a$8 INSTANCE = new HomeFragment$a$8();

    /**
     * One shared instance serves as the reference for bottomBannerStatus. get() throws
     * ClassCastException for anything that is not a UiState.
     */
    HomeFragment$a$8() {
        super(HomeViewModel.UiState.class, "bottomBannerStatus", "getBottomBannerStatus()Lcom/dradenor/sports/activity/home/viewmodel/HomeViewModel$HomeBottomBannerStatus;", 0);
    }

    @Override
    public Object get(Object obj) {
        return ((HomeViewModel.UiState) obj).getBottomBannerStatus();
    }
}
