/*
 * Reference object that FlowExt.observeState uses to read homeToolsStatus from each UiState, and
 * it is the first property StatusBinder registers.
 */
package com.dradenor.sports.activity.home;

import kotlin.jvm.internal.PropertyReference1Impl;

import com.dradenor.sports.activity.home.viewmodel.HomeViewModel;

// Property reference to UiState.homeToolsStatus
final class HomeToolsStatusProperty extends PropertyReference1Impl {
    /**
     * One shared instance serves as the reference for homeToolsStatus. get() throws
     * ClassCastException for anything that is not a UiState.
     */
    public static final HomeToolsStatusProperty INSTANCE = new HomeToolsStatusProperty();

    HomeToolsStatusProperty() {
        // Owner, name and getter descriptor identify the property, and the descriptor's return
        // type HomeToolsStatus is what HomeToolsStatusHandler casts to.
        super(HomeViewModel.UiState.class, "homeToolsStatus", "getHomeToolsStatus()Lcom/dradenor/sports/activity/home/viewmodel/HomeViewModel$HomeToolsStatus;", 0);
    }

    @Override
    public Object get(Object obj) {
        return ((HomeViewModel.UiState) obj).getHomeToolsStatus();
    }
}
