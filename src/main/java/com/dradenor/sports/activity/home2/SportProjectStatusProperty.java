/*
 * Wraps UiState.getHomeSportProjectStatus as a Kotlin property reference. Its single shared
 * INSTANCE lets collectProperty in StatusBinder read the sport-project part out of each emitted
 * UiState.
 */
package com.dradenor.sports.activity.home2;

import kotlin.jvm.internal.PropertyReference1Impl;

import com.dradenor.sports.activity.home2.viewmodel.HomeViewModelV2;

final class SportProjectStatusProperty extends PropertyReference1Impl {
    public static final SportProjectStatusProperty INSTANCE = new SportProjectStatusProperty();

    SportProjectStatusProperty() {
        super(HomeViewModelV2.UiState.class, "homeSportProjectStatus", "getHomeSportProjectStatus()Lcom/dradenor/sports/activity/home2/viewmodel/HomeViewModelV2$HomeSportProjectStatus;", 0);
    }

    @Override
    public Object get(Object obj) {
        return ((HomeViewModelV2.UiState) obj).getHomeSportProjectStatus();
    }
}
