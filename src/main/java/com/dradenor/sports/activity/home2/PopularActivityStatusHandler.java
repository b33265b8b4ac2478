/*
 * Applies the popular-activity part of the UI state to the home list. A Shown value is submitted
 * to the list adapter only when its nested list has items, and other values write a debug log.
 * StatusBinder registers it with PopularActivityStatusProperty.
 */
package com.dradenor.sports.activity.home2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.dradenor.sports.activity.home2.items.HomeItem;
import com.dradenor.sports.activity.home2.adapter.HomeListAdapterV2;
import com.dradenor.sports.activity.home2.viewmodel.HomeViewModelV2;

import java.util.Collection;

final class PopularActivityStatusHandler extends Lambda implements Function1 {
    final HomeFragmentV2 fragment;

    @Override
    public Object invoke(Object obj) {
        handleUiState((HomeViewModelV2.PopularActivityState) obj);
        return Unit.INSTANCE;
    }

    public final void handleUiState(HomeViewModelV2.PopularActivityState state) {
        Intrinsics.checkNotNullParameter(state, "it");
        if (state instanceof HomeViewModelV2.PopularActivityState.Shown) {
            HomeViewModelV2.PopularActivityState.Shown shown = (HomeViewModelV2.PopularActivityState.Shown) state;
            // The list sits one level deeper, on the item wrapped by the one that is submitted.
            Collection list = (Collection) shown.getOperatorItem().getOperatorItem().list;
            // Only shown when there is at least one activity
            if (!(list == null || list.isEmpty())) {
                HomeListAdapterV2 adapter = HomeFragmentV2.getAdapterOf(this.fragment);
                if (adapter != null) {
                    adapter.submitItem((HomeItem) shown.getOperatorItem(), null);
                    return;
                }
                return;
            }
            // A Shown state with a null or empty list returns here without logging, so nothing is
            // added to the list and nothing is written to the log.
            return;
        }
        HomeFragmentV2.getLoggerOf(this.fragment).logDebug("HomePopularActivityStatus.NONE");
    }

    PopularActivityStatusHandler(HomeFragmentV2 homeFragmentV2) {
        super(1);
        this.fragment = homeFragmentV2;
    }
}
