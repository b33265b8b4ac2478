/*
 * Applies the jump-fun part of the home UI state to the list. A Shown value has its operator item
 * submitted to the fragment's adapter, and all other values are only logged at debug level.
 * StatusBinder pairs it with JumpFunStatusProperty.
 */
package com.dradenor.sports.activity.home2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.dradenor.sports.activity.home2.items.HomeItem;
import com.dradenor.sports.activity.home2.adapter.HomeListAdapterV2;
import com.dradenor.sports.activity.home2.viewmodel.HomeViewModelV2;

final class JumpFunStatusHandler extends Lambda implements Function1 {
    final HomeFragmentV2 fragment;

    @Override
    public Object invoke(Object obj) {
        handleUiState((HomeViewModelV2.JumpFunState) obj);
        return Unit.INSTANCE;
    }

    public final void handleUiState(HomeViewModelV2.JumpFunState state) {
        // Throws on a null state before the type check.
        Intrinsics.checkNotNullParameter(state, "it");
        if (state instanceof HomeViewModelV2.JumpFunState.Shown) {
            // A null adapter, left when no activity was present at setup, means the item is
            // skipped and not kept.
            HomeListAdapterV2 adapter = HomeFragmentV2.getAdapterOf(this.fragment);
            if (adapter != null) {
                adapter.submitItem((HomeItem) ((HomeViewModelV2.JumpFunState.Shown) state).getOperatorItem(), null);
            }
        } else {
            HomeFragmentV2.getLoggerOf(this.fragment).logDebug("HomeJumpFunStatus.NONE");
        }
    }

    JumpFunStatusHandler(HomeFragmentV2 homeFragmentV2) {
        super(1);
        this.fragment = homeFragmentV2;
    }
}
