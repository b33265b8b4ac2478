/*
 * Receives each bottomBannerStatus value that StatusBinder's observeState call picks out of
 * HomeViewModel.UiState. invoke casts the value, and handleState pushes the loaded banner item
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

final class BottomBannerStatusHandler extends Lambda implements Function1 {
    final HomeFragment fragment;

    BottomBannerStatusHandler(HomeFragment homeFragment) {
        // Arity 1 matches Function1, and the fragment is kept for the handler's whole life.
        super(1);
        this.fragment = homeFragment;
    }

    @Override
    public Object invoke(Object obj) {
        handleState((HomeViewModel.HomeBottomBannerStatus) obj);
        return Unit.INSTANCE;
    }

    /**
     * Handler for bottomBannerStatus. Only BottomBannerLoaded updates its item, and no full
     * refresh follows. Nothing happens when the adapter was never created.
     */
    public final void handleState(HomeViewModel.HomeBottomBannerStatus bottomBannerStatus) {
        Intrinsics.checkNotNullParameter(bottomBannerStatus, "it");
        if (bottomBannerStatus instanceof HomeViewModel.HomeBottomBannerStatus.BottomBannerLoaded) {
            HomeListAdapter adapter = HomeFragment.getListAdapterOf(this.fragment);
            if (adapter != null) {
                // The 2 and null are Kotlin's default-argument mask and marker, so updateItem's
                // second parameter keeps its default.
                HomeListAdapter.updateItem$default(adapter, (HomeListItem) ((HomeViewModel.HomeBottomBannerStatus.BottomBannerLoaded) bottomBannerStatus).getBottomBannerItem(), null, 2, null);
            }
        }
    }
}
