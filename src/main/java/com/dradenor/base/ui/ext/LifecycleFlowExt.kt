/*
 * Binds flow collection to an Android Lifecycle. repeatWhileActive is the core: on the main thread
 * it launches a block when the state reaches the threshold and cancels it when the state drops,
 * until the lifecycle is destroyed. The other functions start that loop in a caller's scope.
 * flowOnLifecycle and collectProperty share a map of the last handed-out value per property, so a
 * restart does not repeat an unchanged value.
 */
@file:JvmName("LifecycleFlowExt")

package com.dradenor.base.ui.ext

import androidx.collection.ArrayMap
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.reflect.KProperty1

/**
 * Runs [block] each time [lifecycle] reaches [minActiveState], in a scope that is cancelled as soon
 * as the lifecycle falls below it again. Returns when the lifecycle is destroyed.
 */
suspend fun Lifecycle.repeatWhileActive(
    minActiveState: Lifecycle.State,
    block: suspend CoroutineScope.() -> Unit
) {
    // Checked before any dispatcher switch, so a destroyed lifecycle returns at once.
    if (currentState == Lifecycle.State.DESTROYED) return
    coroutineScope {
        // Observers may only be added and removed on the main thread, and keeping every callback
        // there means running is touched from one thread only.
        withContext(Dispatchers.Main.immediate) {
            // Checked again because the state may have changed while the switch was pending.
            if (currentState == Lifecycle.State.DESTROYED) return@withContext
            // Blocks are launched in this scope, so withContext returns only after the last
            // launched block has finished cancelling.
            val outer = this
            var running: Job? = null
            var observer: LifecycleEventObserver? = null
            try {
                suspendCancellableCoroutine<Unit> { cont ->
                    observer = LifecycleEventObserver { source, _ ->
                        val state = source.lifecycle.currentState
                        // The state, not the event, decides. With STARTED as threshold, ON_START
                        // launches the block, ON_PAUSE still leaves STARTED so nothing stops, and
                        // ON_STOP drops to CREATED and cancels it.
                        if (state == Lifecycle.State.DESTROYED) {
                            running?.cancel()
                            running = null
                            // isActive guards against resuming twice or after the waiting
                            // coroutine was cancelled.
                            if (cont.isActive) cont.resume(Unit)
                        } else if (state.isAtLeast(minActiveState)) {
                            // The null check stops a rise from STARTED to RESUMED from launching a
                            // second block.
                            if (running == null) running = outer.launch { block() }
                        } else {
                            running?.cancel()
                            running = null
                        }
                    }
                    // addObserver replays events up to the current state at once, so an already
                    // active lifecycle starts the block inside this call.
                    addObserver(observer!!)
                }
            } finally {
                // Runs on destruction and on cancellation of the caller alike, so neither the
                // block nor the observer outlives this function.
                running?.cancel()
                observer?.let { removeObserver(it) }
            }
        }
    }
}

/**
 * Collects this state flow while [lifecycle] is at least [minActiveState]. On every activation
 * [block] gets the flow, a scope that lives until the lifecycle falls below the state, and a map
 * of the last value handed out per property (kept across activations, see [collectProperty]).
 */
fun <T> Flow<T>.flowOnLifecycle(
    scope: CoroutineScope,
    lifecycle: Lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    block: Flow<T>.(CoroutineScope, ArrayMap<KProperty1<*, *>, Any?>) -> Unit
): Job {
    val flow = this
    // Created once per call, outside the repeating loop, so its values survive every stop and
    // restart.
    val lastValues = ArrayMap<KProperty1<*, *>, Any?>()
    return scope.launch {
        lifecycle.repeatWhileActive(minActiveState) {
            // block returns at once; the jobs it launches in the given scope are children of the
            // running block and are cancelled with it.
            flow.block(this, lastValues)
        }
    }
}

/**
 * Follows one [property] of the states of this flow in [scope]: [action] gets each new value of
 * the property. A value equal to the one last handed out for that property (remembered in
 * [lastValues], also across lifecycle restarts) is skipped unless [repeat] is set.
 */
fun <T, R> Flow<T>.collectProperty(
    scope: CoroutineScope,
    lastValues: ArrayMap<KProperty1<*, *>, *>,
    property: KProperty1<T, R>,
    repeat: Boolean = false,
    action: (R) -> Unit
): Job {
    @Suppress("UNCHECKED_CAST")
    val values = lastValues as ArrayMap<KProperty1<*, *>, Any?>
    return scope.launch {
        // distinctUntilChanged starts fresh on each collection, so it only drops consecutive equal
        // values within one activation, even when repeat is set.
        this@collectProperty.map { property.get(it) }.distinctUntilChanged().collect { value ->
            if (repeat || !values.containsKey(property) || values[property] != value) {
                values[property] = value
                action(value)
            }
        }
    }
}

/** Hands every value of this flow to [action] while [lifecycle] is at least [minActiveState]. */
fun <T> Flow<T>.collectOnLifecycle(
    scope: CoroutineScope,
    lifecycle: Lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (T) -> Unit
): Job {
    val flow = this
    return scope.launch {
        lifecycle.repeatWhileActive(minActiveState) {
            // Each activation collects anew with no memory of earlier values, so a replayed value
            // reaches action again.
            flow.collect { action(it) }
        }
    }
}

/** Same as [collectOnLifecycle]: the whole state goes to [action] on each change while active. */
fun <T> Flow<T>.observeState(
    scope: CoroutineScope,
    lifecycle: Lifecycle,
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (T) -> Unit
): Job = collectOnLifecycle(scope, lifecycle, minActiveState, action)
