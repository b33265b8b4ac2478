/*
 * Callback for the physicalTestStatus slice of HomeViewModel.UiState, registered second in
 * StatusBinder. invoke casts each value, and handleState updates the physical-test row in the
 * fragment's list adapter and then asks the fragment to refresh it.
 */
package com.dradenor.sports.activity.home;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.dradenor.sports.activity.home.adapter.HomeListAdapter;
import com.dradenor.sports.activity.home.data.HomeListItem;
import com.dradenor.sports.activity.home.viewmodel.HomeViewModel;

final class PhysicalTestStatusHandler extends Lambda implements Function1 {
    final HomeFragment fragment;

    PhysicalTestStatusHandler(HomeFragment homeFragment) {
        super(1);
        this.fragment = homeFragment;
    }

    @Override
    public Object invoke(Object obj) {
        handleState((HomeViewModel.PhysicalTestStatus) obj);
        return Unit.INSTANCE;
    }

    /**
     * Handler for physicalTestStatus. Unlike the banner handlers, this one also refreshes the
     * whole adapter after updating its item. refreshAdapter itself skips a missing adapter.
     */
    public final void handleState(HomeViewModel.PhysicalTestStatus physicalTestStatus) {
        Intrinsics.checkNotNullParameter(physicalTestStatus, "it");
        if (physicalTestStatus instanceof HomeViewModel.PhysicalTestStatus.PhysicalTestLoaded) {
            HomeListAdapter adapter = HomeFragment.getListAdapterOf(this.fragment);
            if (adapter != null) {
                // This is the same default-argument call as in the banner handlers: mask 2 leaves
                // updateItem's second parameter at its default.
                HomeListAdapter.updateItem$default(adapter, (HomeListItem) ((HomeViewModel.PhysicalTestStatus.PhysicalTestLoaded) physicalTestStatus).getPhysicalTestItem(), null, 2, null);
            }
            // This call sits outside the null check, so a loaded status triggers the refresh call
            // even with no adapter, while other statuses skip both steps.
            HomeFragment.refreshAdapterOf(this.fragment);
        }
    }
}
