package com.dradenor.base.ui.mvi

/** Marker for one-shot effects (toasts, navigation) a [BaseViewModel] sends through uiEffect. */
interface MviEvent
