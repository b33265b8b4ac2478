/*
 * Reference object that lets FlowExt.observeState read bottomBannerStatus from each UiState, and
 * StatusBinder passes INSTANCE together with BottomBannerStatusHandler.
 */
package com.dradenor.sports.activity.home;

import kotlin.jvm.internal.PropertyReference1Impl;

import com.dradenor.sports.activity.home.viewmodel.HomeViewModel;

// Property reference to UiState.bottomBannerStatus
final class BottomBannerStatusProperty extends PropertyReference1Impl {
    public static final BottomBannerStatusProperty INSTANCE = new BottomBannerStatusProperty();

    /**
     * One shared instance serves as the reference for bottomBannerStatus. get() throws
     * ClassCastException for anything that is not a UiState.
     */
    BottomBannerStatusProperty() {
        // Owner class, property name and JVM getter descriptor describe the property, so renaming
        // the getter or its return type leaves this string stale.
        super(HomeViewModel.UiState.class, "bottomBannerStatus", "getBottomBannerStatus()Lcom/dradenor/sports/activity/home/viewmodel/HomeViewModel$HomeBottomBannerStatus;", 0);
    }

    @Override
    public Object get(Object obj) {
        // Reads the value by a direct getter call rather than through reflection.
        return ((HomeViewModel.UiState) obj).getBottomBannerStatus();
    }
}
