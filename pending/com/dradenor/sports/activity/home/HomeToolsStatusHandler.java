/*
 * Callback for the homeToolsStatus slice of HomeViewModel.UiState: invoke casts each value, and
 * handleState hands the loaded tool items to the fragment's list adapter through setTools.
 */
package com.dradenor.sports.activity.home;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.dradenor.sports.activity.home.adapter.HomeListAdapter;
import com.dradenor.sports.activity.home.viewmodel.HomeViewModel;

final class HomeToolsStatusHandler extends Lambda implements Function1 {
    final HomeFragment fragment;

    HomeToolsStatusHandler(HomeFragment homeFragment) {
        super(1);
        this.fragment = homeFragment;
    }

    @Override
    public Object invoke(Object obj) {
        handleState((HomeViewModel.HomeToolsStatus) obj);
        return Unit.INSTANCE;
    }

    /**
     * Handler for homeToolsStatus. Loaded items go to the adapter. Without an adapter they are
     * dropped and not kept for later. Other statuses change nothing.
     */
    public final void handleState(HomeViewModel.HomeToolsStatus homeToolsStatus) {
        // A null status throws here, before the adapter is looked up.
        Intrinsics.checkNotNullParameter(homeToolsStatus, "it");
        if (homeToolsStatus instanceof HomeViewModel.HomeToolsStatus.HomeToolsLoaded) {
            HomeListAdapter adapter = HomeFragment.getListAdapterOf(this.fragment);
            if (adapter != null) {
                // The whole items list goes over in one call, while the banner handlers update a
                // single item.
                adapter.setTools(((HomeViewModel.HomeToolsStatus.HomeToolsLoaded) homeToolsStatus).getItems());
            }
        }
    }
}
