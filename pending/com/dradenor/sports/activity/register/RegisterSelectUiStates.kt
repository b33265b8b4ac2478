package com.dradenor.sports.activity.register

import com.dradenor.base.ui.mvi.IUiState

data class RegisterSelectUiStates(
    val registerInfoStatus: RegisterInfoStatus = RegisterInfoStatus.Idle
): IUiState
