/*
 * Wires the partner part of the home UI state to the fragment. When flowOnLifecycle invokes it
 * with the state flow, a coroutine scope and a map of last values, it registers one collector that
 * reads PartnerStatusProperty and feeds PartnerStatusHandler. observeUiStates creates it alongside
 * StatusBinder, which handles the list sections.
 */
package com.dradenor.sports.activity.home2;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty1;
import kotlin.Unit;

import androidx.collection.ArrayMap;

import com.dradenor.base.ui.flow.LifecycleFlowBinder;
import com.dradenor.sports.activity.home2.viewmodel.HomeViewModelV2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

final class PartnerStatusBinder extends Lambda implements Function3 {
    final HomeFragmentV2 fragment;

    public final void collectPartnerStatus(Flow<HomeViewModelV2.UiState> statesFlow, CoroutineScope coroutineScope, ArrayMap<KProperty1<?, ?>, Object> lastValues) {
        LifecycleFlowBinder.collectProperty(statesFlow, coroutineScope, lastValues, PartnerStatusProperty.INSTANCE, false, new PartnerStatusHandler(this.fragment), 8, null);
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        collectPartnerStatus((Flow) obj, (CoroutineScope) obj2, (ArrayMap) obj3);
        return Unit.INSTANCE;
    }

    PartnerStatusBinder(HomeFragmentV2 homeFragmentV2) {
        super(3);
        this.fragment = homeFragmentV2;
    }
}
