/*
 * Splits the home screen's UiState flow into five property streams and wires each stream to a
 * handler that updates HomeFragment. invoke casts the three raw arguments, and collectState makes
 * one FlowExt.observeState call per property. Each call gets a shared property-reference INSTANCE
 * and a new handler bound to the fragment. All five calls share the same flow, the same coroutine
 * scope and one lastValues map keyed by KProperty1. Handlers hold the fragment, so they must not
 * outlive it.
 */
package com.dradenor.sports.activity.home;

import androidx.collection.ArrayMap;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import com.dradenor.base.ui.flow.FlowExt;
import com.dradenor.sports.activity.home.viewmodel.HomeViewModel;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

/**
 * Body passed to flowOnLifecycle from observeUiState. It receives the UiState flow, the scope to
 * collect in, and a lastValues map.
 */
final class StatusBinder extends Lambda implements Function3 {
    final HomeFragment fragment;

    StatusBinder(HomeFragment homeFragment) {
        // Arity 3 matches Function3: flow, scope and lastValues.
        super(3);
        this.fragment = homeFragment;
    }

    @Override
    public Object invoke(Object flow, Object coroutineScope, Object lastValues) {
        collectState((Flow) flow, (CoroutineScope) coroutineScope, (ArrayMap) lastValues);
        return Unit.INSTANCE;
    }

    // Each UiState property is observed on its own and passed to its handler
    public final void collectState(Flow<HomeViewModel.UiState> flow, CoroutineScope coroutineScope, ArrayMap<kotlin.reflect.KProperty1<?, ?>, Object> lastValues) {
        // The string names the receiver of flowOnLifecycle's lambda, and a null argument throws
        // before any observer starts.
        Intrinsics.checkNotNullParameter(flow, "$this$flowOnLifecycle");
        Intrinsics.checkNotNullParameter(coroutineScope, "coroutineScope");
        Intrinsics.checkNotNullParameter(lastValues, "lastValues");
        // Each call pairs one property reference with its handler, in this order: tools, physical
        // test, middle banner, bottom banner, float button. All five share one lastValues map.
        FlowExt.observeState$default(flow, coroutineScope, lastValues, HomeToolsStatusProperty.INSTANCE, false, new HomeToolsStatusHandler(this.fragment), 8, null);
        FlowExt.observeState$default(flow, coroutineScope, lastValues, PhysicalTestStatusProperty.INSTANCE, false, new PhysicalTestStatusHandler(this.fragment), 8, null);
        FlowExt.observeState$default(flow, coroutineScope, lastValues, MiddleBannerStatusProperty.INSTANCE, false, new MiddleBannerStatusHandler(this.fragment), 8, null);
        FlowExt.observeState$default(flow, coroutineScope, lastValues, BottomBannerStatusProperty.INSTANCE, false, new BottomBannerStatusHandler(this.fragment), 8, null);
        FlowExt.observeState$default(flow, coroutineScope, lastValues, FloatButtonStatusProperty.INSTANCE, false, new FloatButtonStatusHandler(this.fragment), 8, null);
    }
}
