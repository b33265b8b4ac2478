/*
 * Receives each middleBannerStatus value that StatusBinder's third observeState call picks out of
 * HomeViewModel.UiState. invoke casts it, and handleState pushes the loaded middle-banner item
 * into the fragment's list adapter.
 */
package com.dradenor.sports.activity.home;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.dradenor.sports.activity.home.adapter.HomeListAdapter;
import com.dradenor.sports.activity.home.data.HomeListItem;
import com.dradenor.sports.activity.home.viewmodel.HomeViewModel;

final class MiddleBannerStatusHandler extends Lambda implements Function1 {
    final HomeFragment fragment;

    MiddleBannerStatusHandler(HomeFragment homeFragment) {
        // Arity 1 matches the single status argument of Function1.
        super(1);
        this.fragment = homeFragment;
    }

    @Override
    public Object invoke(Object obj) {
        handleState((HomeViewModel.HomeMiddleBannerStatus) obj);
        return Unit.INSTANCE;
    }

    /**
     * Handler for middleBannerStatus. Only MiddleBannerLoaded updates its item, and no full
     * refresh follows. Nothing happens when the adapter was never created.
     */
    public final void handleState(HomeViewModel.HomeMiddleBannerStatus middleBannerStatus) {
        // A null status throws here, before any adapter lookup.
        Intrinsics.checkNotNullParameter(middleBannerStatus, "it");
        if (middleBannerStatus instanceof HomeViewModel.HomeMiddleBannerStatus.MiddleBannerLoaded) {
            HomeListAdapter adapter = HomeFragment.getListAdapterOf(this.fragment);
            if (adapter != null) {
                // The 2 and null are Kotlin's default-argument mask and marker, so updateItem's
                // second parameter keeps its default, just as in the bottom-banner handler.
                HomeListAdapter.updateItem$default(adapter, (HomeListItem) ((HomeViewModel.HomeMiddleBannerStatus.MiddleBannerLoaded) middleBannerStatus).getMiddleBannerItem(), null, 2, null);
            }
        }
    }
}
