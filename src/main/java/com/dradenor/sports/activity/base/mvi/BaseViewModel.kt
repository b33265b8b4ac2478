/*
 * Base for MVI-style view models: the screen state lives in a StateFlow that subclasses change
 * only through reduce, and post sends network requests from a coroutine tied to the view model's
 * lifecycle.
 */
package com.dradenor.sports.activity.base.mvi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.baidu.homework.base.ContextProvider
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.model.v1.common.InputBase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel<State : IState, Event : Any, Effect : Any> : ViewModel() {

    abstract val initialState: State

    private val mutableState: MutableStateFlow<State> = MutableStateFlow(initialState)
    val state: StateFlow<State> = mutableState

    private val effectChannel: Channel<Effect> = Channel()
    private val effects: Flow<Effect> = effectChannel.receiveAsFlow()

    /**
     * Runs the transform on the current state and publishes the result; StateFlow drops a value
     * equal to the current one, so returning an equal state notifies no collector.
     */
    protected fun reduce(reduce: State.() -> State) {
        mutableState.value = mutableState.value.reduce()
    }

    /**
     * The launched job is cancelled when viewModelScope is cleared along with the view model.
     */
    protected fun <T> post(
        input: InputBase,
        onSuccess: Net.SuccessListener<T>,
        onFail: Net.ErrorListener
    ) = viewModelScope.launch { Net.request(ContextProvider.getApplication(), input, onSuccess, onFail) }

}
