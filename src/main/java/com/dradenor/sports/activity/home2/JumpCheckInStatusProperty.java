/*
 * Exposes UiState.getHomeJumpCheckInStatus as a Kotlin property reference. StatusBinder passes its
 * shared INSTANCE to collectProperty to pick the check-in part out of each emitted UiState.
 */
package com.dradenor.sports.activity.home2;

import kotlin.jvm.internal.PropertyReference1Impl;

import com.dradenor.sports.activity.home2.viewmodel.HomeViewModelV2;

final class JumpCheckInStatusProperty extends PropertyReference1Impl {
    public static final JumpCheckInStatusProperty INSTANCE = new JumpCheckInStatusProperty();

    JumpCheckInStatusProperty() {
        super(HomeViewModelV2.UiState.class, "homeJumpCheckInStatus", "getHomeJumpCheckInStatus()Lcom/dradenor/sports/activity/home2/viewmodel/HomeViewModelV2$HomeJumpCheckInStatus;", 0);
    }

    @Override
    public Object get(Object obj) {
        return ((HomeViewModelV2.UiState) obj).getHomeJumpCheckInStatus();
    }
}
