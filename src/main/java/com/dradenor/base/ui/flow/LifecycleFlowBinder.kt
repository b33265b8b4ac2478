/*
 * Exposes the collection functions of com.dradenor.base.ui.ext as JVM static methods and adds two
 * renamed extensions. Each method only adapts arguments (mask defaults, Java function types,
 * parameter order) and then delegates. All behaviour, including the shared lastValues map, lives
 * in the ext functions.
 */
package com.dradenor.base.ui.flow

import androidx.collection.ArrayMap
import androidx.lifecycle.Lifecycle
import com.dradenor.base.ui.ext.collectProperty
import com.dradenor.base.ui.ext.flowOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KProperty1

/**
 * Static entry points of the lifecycle-bound state collection in com.dradenor.base.ui.ext, for
 * callers that bind through an object. The forms taking a mask leave the parameter whose bit is
 * set at its default (bit 2: the lifecycle state, STARTED; bit 3: the repeat flag, false).
 */
object LifecycleFlowBinder {

    /**
     * reuse is passed on unchanged as the repeat flag of collectProperty.
     */
    @JvmStatic
    fun <T, R> bind(
        flow: Flow<T>,
        scope: CoroutineScope,
        lastValues: ArrayMap<KProperty1<*, *>, *>,
        property: KProperty1<T, R>,
        reuse: Boolean = false,
        action: (R) -> Unit
    ): Job = flow.collectProperty(scope, lastValues, property, reuse, action)

    @JvmStatic
    fun <T> flowOnLifecycle(
        flow: Flow<T>,
        scope: CoroutineScope,
        lifecycle: Lifecycle,
        minActiveState: Lifecycle.State?,
        block: Function3<Flow<T>, CoroutineScope, ArrayMap<KProperty1<*, *>, Any?>, Unit>,
        mask: Int,
        marker: Any?
    ): Job {
        // Only the bit worth 4 counts. Mask 4 or 6 gives STARTED; mask 0 or 8 keeps minActiveState
        // unless it is null.
        val state = if (mask and 4 != 0 || minActiveState == null) Lifecycle.State.STARTED else minActiveState
        // The receiver lambda passes its receiver flow to block as the first argument.
        return flow.flowOnLifecycle(scope, lifecycle, state) { s, values -> block.invoke(this, s, values) }
    }

    /**
     * Only the bit worth 8 counts for repeat: mask 8 or 12 sends false, and any mask without it
     * sends repeat unchanged.
     */
    @JvmStatic
    fun <T, R> collectProperty(
        flow: Flow<T>,
        scope: CoroutineScope,
        lastValues: ArrayMap<KProperty1<*, *>, *>,
        property: KProperty1<T, R>,
        repeat: Boolean,
        action: Function1<R, Unit>,
        mask: Int,
        marker: Any?
    ): Job = flow.collectProperty(scope, lastValues, property, if (mask and 8 != 0) false else repeat) { action.invoke(it) }
}

/** [collectProperty] under the name the sport-lab blocks use. */
fun <T, R> Flow<T>.bindFlow(
    scope: CoroutineScope,
    lastValues: ArrayMap<KProperty1<*, *>, *>,
    property: KProperty1<T, R>,
    repeat: Boolean = false,
    action: (R) -> Unit
): Job = collectProperty(scope, lastValues, property, repeat, action)

/** [flowOnLifecycle] under the name the jump screens use; the block gets the flow as its first argument. */
fun <T> Flow<T>.updateState(
    scope: CoroutineScope,
    lifecycle: Lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    block: (Flow<T>, CoroutineScope, ArrayMap<KProperty1<*, *>, Any?>) -> Unit
): Job = flowOnLifecycle(scope, lifecycle, minActiveState) { s, values -> block(this, s, values) }
