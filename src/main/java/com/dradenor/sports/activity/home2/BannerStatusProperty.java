/*
 * Exposes UiState.getHomeBannerStatus as a Kotlin property reference, so that collectProperty in
 * StatusBinder can read the banner part from each emitted UiState. The one INSTANCE is shared by
 * every collection.
 */
package com.dradenor.sports.activity.home2;

import kotlin.jvm.internal.PropertyReference1Impl;

import com.dradenor.sports.activity.home2.viewmodel.HomeViewModelV2;

final class BannerStatusProperty extends PropertyReference1Impl {
    public static final BannerStatusProperty INSTANCE = new BannerStatusProperty();

    BannerStatusProperty() {
        super(HomeViewModelV2.UiState.class, "homeBannerStatus", "getHomeBannerStatus()Lcom/dradenor/sports/activity/home2/viewmodel/HomeViewModelV2$HomeBannerStatus;", 0);
    }

    @Override
    public Object get(Object obj) {
        return ((HomeViewModelV2.UiState) obj).getHomeBannerStatus();
    }
}
