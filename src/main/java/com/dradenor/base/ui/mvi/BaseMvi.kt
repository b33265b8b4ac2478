package com.dradenor.base.ui.mvi

/** Base of the intents handled by a view model's onEvent; an intent like any other [MviModel]. */
interface BaseMvi : MviModel
