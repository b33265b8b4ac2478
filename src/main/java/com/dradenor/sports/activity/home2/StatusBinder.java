/*
 * Registers the list-section collectors for the home page. When flowOnLifecycle invokes it with
 * the UI state flow, a coroutine scope and the map of last values, collectAllStatuses attaches
 * nine collectors in one pass. Each pairs a property reference, which picks one part of every
 * UiState, with a handler that turns that part into an adapter submission or a debug log. All nine
 * share the same flow, scope and map, and the map is keyed by property reference.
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

final class StatusBinder extends Lambda implements Function3 {
    final HomeFragmentV2 fragment;

    public final void collectAllStatuses(Flow<HomeViewModelV2.UiState> statesFlow, CoroutineScope coroutineScope, ArrayMap<KProperty1<?, ?>, Object> lastValues) {
        // Each handler is new per call but bound to the same fragment, so all of them submit to
        // the one adapter that fragment holds.
        LifecycleFlowBinder.collectProperty(statesFlow, coroutineScope, lastValues, JumpCheckInStatusProperty.INSTANCE, false, new JumpCheckInStatusHandler(this.fragment), 8, null);

        LifecycleFlowBinder.collectProperty(statesFlow, coroutineScope, lastValues, JumpFunTestStatusProperty.INSTANCE, false, new JumpFunTestStatusHandler(this.fragment), 8, null);

        LifecycleFlowBinder.collectProperty(statesFlow, coroutineScope, lastValues, JumpFunStatusProperty.INSTANCE, false, new JumpFunStatusHandler(this.fragment), 8, null);

        LifecycleFlowBinder.collectProperty(statesFlow, coroutineScope, lastValues, FixedStatusProperty.INSTANCE, false, new FixedStatusHandler(this.fragment), 8, null);

        LifecycleFlowBinder.collectProperty(statesFlow, coroutineScope, lastValues, BannerStatusProperty.INSTANCE, false, new BannerStatusHandler(this.fragment), 8, null);

        LifecycleFlowBinder.collectProperty(statesFlow, coroutineScope, lastValues, FunSportStatusProperty.INSTANCE, false, new FunSportStatusHandler(this.fragment), 8, null);

        LifecycleFlowBinder.collectProperty(statesFlow, coroutineScope, lastValues, PopularActivityStatusProperty.INSTANCE, false, new PopularActivityStatusHandler(this.fragment), 8, null);

        LifecycleFlowBinder.collectProperty(statesFlow, coroutineScope, lastValues, SportProjectStatusProperty.INSTANCE, false, new SportProjectStatusHandler(this.fragment), 8, null);

        LifecycleFlowBinder.collectProperty(statesFlow, coroutineScope, lastValues, QuickPracticeStatusProperty.INSTANCE, false, new QuickPracticeStatusHandler(this.fragment), 8, null);
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // The three arguments arrive untyped and are cast to the flow, scope and map that
        // collectAllStatuses expects; any other type throws ClassCastException.
        collectAllStatuses((Flow) obj, (CoroutineScope) obj2, (ArrayMap) obj3);
        return Unit.INSTANCE;
    }

    StatusBinder(HomeFragmentV2 homeFragmentV2) {
        super(3);
        this.fragment = homeFragmentV2;
    }
}
