/*
 * Exposes UiState.getHomePartnerStatus as a Kotlin property reference. PartnerStatusBinder passes
 * its single INSTANCE to collectProperty to read the partner part of each emitted UiState.
 */
package com.dradenor.sports.activity.home2;

import kotlin.jvm.internal.PropertyReference1Impl;

import com.dradenor.sports.activity.home2.viewmodel.HomeViewModelV2;

final class PartnerStatusProperty extends PropertyReference1Impl {
    public static final PartnerStatusProperty INSTANCE = new PartnerStatusProperty();

    PartnerStatusProperty() {
        super(HomeViewModelV2.UiState.class, "homePartnerStatus", "getHomePartnerStatus()Lcom/dradenor/sports/activity/home2/viewmodel/HomeViewModelV2$HomePartnerStatus;", 0);
    }

    @Override
    public Object get(Object obj) {
        return ((HomeViewModelV2.UiState) obj).getHomePartnerStatus();
    }
}
