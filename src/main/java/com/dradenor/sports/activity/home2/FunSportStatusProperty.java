/*
 * Exposes UiState.getHomeFunSportStatus as a Kotlin property reference. Its single INSTANCE lets
 * collectProperty in StatusBinder pull the fun-sport part from each UiState it receives.
 */
package com.dradenor.sports.activity.home2;

import kotlin.jvm.internal.PropertyReference1Impl;

import com.dradenor.sports.activity.home2.viewmodel.HomeViewModelV2;

final class FunSportStatusProperty extends PropertyReference1Impl {
    public static final FunSportStatusProperty INSTANCE = new FunSportStatusProperty();

    FunSportStatusProperty() {
        super(HomeViewModelV2.UiState.class, "homeFunSportStatus", "getHomeFunSportStatus()Lcom/dradenor/sports/activity/home2/viewmodel/HomeViewModelV2$HomeFunSportStatus;", 0);
    }

    @Override
    public Object get(Object obj) {
        return ((HomeViewModelV2.UiState) obj).getHomeFunSportStatus();
    }
}
