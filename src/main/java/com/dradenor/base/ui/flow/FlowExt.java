/*
 * Gives Java callers static methods that forward every argument, mask included, to
 * LifecycleFlowBinder, where the defaults are applied.
 */
package com.dradenor.base.ui.flow;

import androidx.collection.ArrayMap;
import androidx.lifecycle.Lifecycle;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.reflect.KProperty1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;

/**
 * Java entry points of the lifecycle-bound state collection (com.dradenor.base.ui.ext), in the
 * form with a default mask: a set bit leaves that parameter at its default (bit 2: lifecycle state
 * STARTED, bit 3: repeat flag false).
 */
public final class FlowExt {

    private FlowExt() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Job flowOnLifecycle$default(Flow flow, CoroutineScope scope, Lifecycle lifecycle,
                                              Lifecycle.State minActiveState, Function3 block, int mask, Object marker) {
        // Mask 4 makes the state STARTED whatever minActiveState holds; with mask 0, a null state
        // also becomes STARTED.
        return LifecycleFlowBinder.flowOnLifecycle(flow, scope, lifecycle, minActiveState, block, mask, marker);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Job observeState$default(Flow flow, CoroutineScope scope, ArrayMap lastValues, KProperty1 property,
                                           boolean repeat, Function1 action, int mask, Object marker) {
        // Follows one property through collectProperty, with values remembered in lastValues. Mask
        // 8 forces repeat to false, while mask 0 keeps the repeat argument.
        return LifecycleFlowBinder.collectProperty(flow, scope, lastValues, property, repeat, action, mask, marker);
    }
}
