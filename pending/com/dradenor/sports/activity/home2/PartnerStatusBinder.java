package com.dradenor.sports.activity.home2;

import a.f.a.q;
import a.f.b.o;
import a.j.j;
import a.w;

import androidx.collection.ArrayMap;

import com.dradenor.base.ui.flow.LifecycleFlowBinder;
import com.dradenor.sports.activity.home2.viewmodel.HomeViewModelV2;

import kotlinx.coroutines.ai;
import kotlinx.coroutines.b.g;

/**
 * Collects just the partner field of the ui state flow, using the given scope and the shared
 * lastValues map. It passes the values to PartnerStatusHandler.
 */
final class PartnerStatusBinder extends o implements q {
    final HomeFragmentV2 fragment;

    public final void collectPartnerStatus(g<HomeViewModelV2.UiState> statesFlow, ai coroutineScope, ArrayMap<j<?, ?>, Object> lastValues) {
        LifecycleFlowBinder.collectProperty(statesFlow, coroutineScope, lastValues, PartnerStatusProperty.INSTANCE, false, new PartnerStatusHandler(this.fragment), 8, null);
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        collectPartnerStatus((g) obj, (ai) obj2, (ArrayMap) obj3);
        return w.a;
    }

    PartnerStatusBinder(HomeFragmentV2 homeFragmentV2) {
        super(3);
        this.fragment = homeFragmentV2;
    }
}
