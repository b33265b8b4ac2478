/*
 * Applies the partner part of the UI state. A Shown value passes its item's partnerExpire to
 * updatePartnerView, which treats it as remaining seconds and decides whether the floating partner
 * is shown; any other value only logs.
 */
package com.dradenor.sports.activity.home2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.dradenor.sports.activity.home2.viewmodel.HomeViewModelV2;

final class PartnerStatusHandler extends Lambda implements Function1 {
    final HomeFragmentV2 fragment;

    @Override
    public Object invoke(Object obj) {
        handleUiState((HomeViewModelV2.PartnerState) obj);
        return Unit.INSTANCE;
    }

    public final void handleUiState(HomeViewModelV2.PartnerState state) {
        Intrinsics.checkNotNullParameter(state, "it");
        if (state instanceof HomeViewModelV2.PartnerState.Shown) {
            // Example: a partnerExpire of 0 makes the label the exchange prompt and makes the show
            // stat report status 0.
            HomeFragmentV2.updatePartnerViewOf(this.fragment, ((HomeViewModelV2.PartnerState.Shown) state).getOperatorItem().partnerExpire);
        } else {
            HomeFragmentV2.getLoggerOf(this.fragment).logDebug("HomePartnerStatus.NONE");
        }
    }

    PartnerStatusHandler(HomeFragmentV2 homeFragmentV2) {
        super(1);
        this.fragment = homeFragmentV2;
    }
}
