/*
 * Reference object that lets FlowExt.observeState read middleBannerStatus from each UiState, and
 * StatusBinder pairs INSTANCE with MiddleBannerStatusHandler.
 */
package com.dradenor.sports.activity.home;

import kotlin.jvm.internal.PropertyReference1Impl;

import com.dradenor.sports.activity.home.viewmodel.HomeViewModel;

// Property reference to UiState.middleBannerStatus
final class MiddleBannerStatusProperty extends PropertyReference1Impl {
    public static final MiddleBannerStatusProperty INSTANCE = new MiddleBannerStatusProperty();

    /**
     * One shared instance serves as the reference for middleBannerStatus. get() throws
     * ClassCastException for anything that is not a UiState.
     */
    MiddleBannerStatusProperty() {
        // The descriptor's return type, HomeMiddleBannerStatus, matches the cast in
        // MiddleBannerStatusHandler.invoke, so renaming the getter or that type leaves this string
        // stale.
        super(HomeViewModel.UiState.class, "middleBannerStatus", "getMiddleBannerStatus()Lcom/dradenor/sports/activity/home/viewmodel/HomeViewModel$HomeMiddleBannerStatus;", 0);
    }

    @Override
    public Object get(Object obj) {
        return ((HomeViewModel.UiState) obj).getMiddleBannerStatus();
    }
}
