/*
 * Reference object through which FlowExt.observeState reads floatButtonStatus from each UiState,
 * paired in StatusBinder with FloatButtonStatusHandler.
 */
package com.dradenor.sports.activity.home;

import kotlin.jvm.internal.PropertyReference1Impl;

import com.dradenor.sports.activity.home.viewmodel.HomeViewModel;

// Property reference to UiState.floatButtonStatus
final class FloatButtonStatusProperty extends PropertyReference1Impl {
    /**
     * One shared instance serves as the reference for floatButtonStatus. get() throws
     * ClassCastException for anything that is not a UiState.
     */
    public static final FloatButtonStatusProperty INSTANCE = new FloatButtonStatusProperty();

    FloatButtonStatusProperty() {
        // The 0 flag and the getter descriptor go to PropertyReference1Impl unchanged, and the
        // descriptor's return type is HomeFloatButtonStatus, the same type
        // FloatButtonStatusHandler casts to.
        super(HomeViewModel.UiState.class, "floatButtonStatus", "getFloatButtonStatus()Lcom/dradenor/sports/activity/home/viewmodel/HomeViewModel$HomeFloatButtonStatus;", 0);
    }

    @Override
    public Object get(Object obj) {
        return ((HomeViewModel.UiState) obj).getFloatButtonStatus();
    }
}
