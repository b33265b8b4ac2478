/*
 * Holds the register-info loading state, which starts as Idle.
 */
package com.dradenor.sports.activity.register

import com.dradenor.base.ui.mvi.IUiState

data class RegisterSelectUiStates(
    val registerInfoStatus: RegisterState = RegisterState.Idle.INSTANCE
): IUiState
