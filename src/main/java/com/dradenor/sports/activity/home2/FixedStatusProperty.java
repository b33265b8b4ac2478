/*
 * Wraps UiState.getHomeFixedStatus as a Kotlin property reference. StatusBinder hands its shared
 * INSTANCE to collectProperty, which reads the fixed part out of every emitted UiState.
 */
package com.dradenor.sports.activity.home2;

import kotlin.jvm.internal.PropertyReference1Impl;

import com.dradenor.sports.activity.home2.viewmodel.HomeViewModelV2;

final class FixedStatusProperty extends PropertyReference1Impl {
    public static final FixedStatusProperty INSTANCE = new FixedStatusProperty();

    FixedStatusProperty() {
        super(HomeViewModelV2.UiState.class, "homeFixedStatus", "getHomeFixedStatus()Lcom/dradenor/sports/activity/home2/viewmodel/HomeViewModelV2$HomeFixedStatus;", 0);
    }

    @Override
    public Object get(Object obj) {
        return ((HomeViewModelV2.UiState) obj).getHomeFixedStatus();
    }
}
