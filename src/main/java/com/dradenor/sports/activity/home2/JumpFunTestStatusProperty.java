/*
 * Exposes UiState.getHomeJumpFunTestStatus as a Kotlin property reference. StatusBinder hands its
 * one INSTANCE to collectProperty, which reads the fun-test part from each UiState emitted by the
 * flow.
 */
package com.dradenor.sports.activity.home2;

import kotlin.jvm.internal.PropertyReference1Impl;

import com.dradenor.sports.activity.home2.viewmodel.HomeViewModelV2;

final class JumpFunTestStatusProperty extends PropertyReference1Impl {
    public static final JumpFunTestStatusProperty INSTANCE = new JumpFunTestStatusProperty();

    JumpFunTestStatusProperty() {
        super(HomeViewModelV2.UiState.class, "homeJumpFunTestStatus", "getHomeJumpFunTestStatus()Lcom/dradenor/sports/activity/home2/viewmodel/HomeViewModelV2$HomeJumpFunTestStatus;", 0);
    }

    @Override
    public Object get(Object obj) {
        return ((HomeViewModelV2.UiState) obj).getHomeJumpFunTestStatus();
    }
}
