/*
 * Exposes UiState.getHomeQuickPracticeStatus as a Kotlin property reference. StatusBinder passes
 * its one INSTANCE to collectProperty, which reads the quick-practice part from every UiState the
 * flow emits.
 */
package com.dradenor.sports.activity.home2;

import kotlin.jvm.internal.PropertyReference1Impl;

import com.dradenor.sports.activity.home2.viewmodel.HomeViewModelV2;

final class QuickPracticeStatusProperty extends PropertyReference1Impl {
    public static final QuickPracticeStatusProperty INSTANCE = new QuickPracticeStatusProperty();

    QuickPracticeStatusProperty() {
        super(HomeViewModelV2.UiState.class, "homeQuickPracticeStatus", "getHomeQuickPracticeStatus()Lcom/dradenor/sports/activity/home2/viewmodel/HomeViewModelV2$HomeQuickPracticeStatus;", 0);
    }

    @Override
    public Object get(Object obj) {
        return ((HomeViewModelV2.UiState) obj).getHomeQuickPracticeStatus();
    }
}
