package com.dradenor.base.ui.mvi

/** Marker for the single immutable state object a [BaseViewModel] holds in its uiStates flow. */
interface IUiState
