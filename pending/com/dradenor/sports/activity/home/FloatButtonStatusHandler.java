/*
 * Callback for the floatButtonStatus slice of HomeViewModel.UiState: invoke casts each value, and
 * handleState passes the loaded operator item to the fragment's float button.
 */
package com.dradenor.sports.activity.home;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.dradenor.sports.activity.home.viewmodel.HomeViewModel;

final class FloatButtonStatusHandler extends Lambda implements Function1 {
    final HomeFragment fragment;

    FloatButtonStatusHandler(HomeFragment homeFragment) {
        super(1);
        this.fragment = homeFragment;
    }

    @Override
    public Object invoke(Object obj) {
        handleState((HomeViewModel.HomeFloatButtonStatus) obj);
        return Unit.INSTANCE;
    }

    /**
     * Handler for floatButtonStatus, registered last in StatusBinder. Only FloatButtonLoaded
     * shows the button. Any other status leaves the button as it was.
     */
    public final void handleState(HomeViewModel.HomeFloatButtonStatus floatButtonStatus) {
        Intrinsics.checkNotNullParameter(floatButtonStatus, "it");
        if (floatButtonStatus instanceof HomeViewModel.HomeFloatButtonStatus.FloatButtonLoaded) {
            // Unlike the list handlers, this one has no null check, because getFloatButtonOf's
            // result is used directly, so the button must exist before a FloatButtonLoaded status
            // arrives.
            HomeFragment.getFloatButtonOf(this.fragment).show(((HomeViewModel.HomeFloatButtonStatus.FloatButtonLoaded) floatButtonStatus).getOperatorItem());
        }
    }
}
