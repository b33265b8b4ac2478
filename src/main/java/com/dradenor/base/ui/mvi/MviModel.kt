package com.dradenor.base.ui.mvi

/** Marker for the intents (ui events) a screen sends to [BaseViewModel.dispatchEvent]. */
interface MviModel
