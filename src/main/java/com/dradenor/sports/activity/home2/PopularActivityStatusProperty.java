/*
 * Wraps UiState.getHomePopularActivityStatus as a Kotlin property reference. Its shared INSTANCE
 * is what collectProperty in StatusBinder uses to pull the popular-activity part from each UiState
 * it receives.
 */
package com.dradenor.sports.activity.home2;

import kotlin.jvm.internal.PropertyReference1Impl;

import com.dradenor.sports.activity.home2.viewmodel.HomeViewModelV2;

final class PopularActivityStatusProperty extends PropertyReference1Impl {
    public static final PopularActivityStatusProperty INSTANCE = new PopularActivityStatusProperty();

    PopularActivityStatusProperty() {
        super(HomeViewModelV2.UiState.class, "homePopularActivityStatus", "getHomePopularActivityStatus()Lcom/dradenor/sports/activity/home2/viewmodel/HomeViewModelV2$HomePopularActivityStatus;", 0);
    }

    @Override
    public Object get(Object obj) {
        return ((HomeViewModelV2.UiState) obj).getHomePopularActivityStatus();
    }
}
