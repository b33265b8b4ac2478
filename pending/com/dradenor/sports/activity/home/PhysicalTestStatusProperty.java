/*
 * Reference object that FlowExt.observeState uses to read physicalTestStatus from each UiState,
 * paired in StatusBinder with PhysicalTestStatusHandler.
 */
package com.dradenor.sports.activity.home;

import kotlin.jvm.internal.PropertyReference1Impl;

import com.dradenor.sports.activity.home.viewmodel.HomeViewModel;

// Property reference to UiState.physicalTestStatus
final class PhysicalTestStatusProperty extends PropertyReference1Impl {
    public static final PhysicalTestStatusProperty INSTANCE = new PhysicalTestStatusProperty();

    /**
     * One shared instance serves as the reference for physicalTestStatus. get() throws
     * ClassCastException for anything that is not a UiState.
     */
    PhysicalTestStatusProperty() {
        // The getter descriptor returns HomeViewModel$PhysicalTestStatus, the type
        // PhysicalTestStatusHandler casts to, and the last argument 0 goes to
        // PropertyReference1Impl as its flags.
        super(HomeViewModel.UiState.class, "physicalTestStatus", "getPhysicalTestStatus()Lcom/dradenor/sports/activity/home/viewmodel/HomeViewModel$PhysicalTestStatus;", 0);
    }

    @Override
    public Object get(Object obj) {
        return ((HomeViewModel.UiState) obj).getPhysicalTestStatus();
    }
}
