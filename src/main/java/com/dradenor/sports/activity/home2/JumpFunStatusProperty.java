/*
 * Wraps UiState.getHomeJumpFunStatus as a Kotlin property reference. Its single INSTANCE is what
 * collectProperty in StatusBinder uses to read the jump-fun part from every UiState.
 */
package com.dradenor.sports.activity.home2;

import kotlin.jvm.internal.PropertyReference1Impl;

import com.dradenor.sports.activity.home2.viewmodel.HomeViewModelV2;

final class JumpFunStatusProperty extends PropertyReference1Impl {
    public static final JumpFunStatusProperty INSTANCE = new JumpFunStatusProperty();

    JumpFunStatusProperty() {
        super(HomeViewModelV2.UiState.class, "homeJumpFunStatus", "getHomeJumpFunStatus()Lcom/dradenor/sports/activity/home2/viewmodel/HomeViewModelV2$HomeJumpFunStatus;", 0);
    }

    @Override
    public Object get(Object obj) {
        return ((HomeViewModelV2.UiState) obj).getHomeJumpFunStatus();
    }
}
