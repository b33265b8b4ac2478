/*
 * Keeps screen state in a StateFlow that subclasses replace through reducers, and sends one-off
 * effects through a channel read as a flow; subclasses supply the initial state and handle events.
 */
package com.dradenor.base.ui.mvi

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel<UiState : IUiState, UiEvent : MviModel, UiEffect : MviEvent> : ViewModel() {
    /**
     * providerInitState runs while this base class is being constructed, before subclass
     * properties are initialized.
     */
    private val _uiStates: MutableStateFlow<UiState> = MutableStateFlow(providerInitState())
    val uiStates: StateFlow<UiState> = _uiStates

    /**
     * Rendezvous channel: each send suspends in viewModelScope until a collector takes the effect.
     */
    private val _uiEffect: Channel<UiEffect> = Channel()
    val uiEffect = _uiEffect.receiveAsFlow()

    protected fun setState(reduce: UiState.() -> UiState) {
        _uiStates.value = _uiStates.value.reduce()
    }

    protected fun setEffect(effect: UiEffect) {
        viewModelScope.launch { _uiEffect.send(effect) }
    }

    protected fun setEffect(vararg effects: UiEffect) {
        // Sending from one coroutine keeps the effects in their given order.
        viewModelScope.launch {
            effects.forEach { effect -> _uiEffect.send(effect) }
        }
    }


    abstract fun providerInitState(): UiState
    public abstract fun dispatchEvent(event : UiEvent)
}
