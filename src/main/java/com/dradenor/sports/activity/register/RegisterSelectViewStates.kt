/*
 * Screen state holding a single registration status, which starts as RegisterState.Idle.INSTANCE.
 */
package com.dradenor.sports.activity.register

import com.dradenor.sports.activity.base.mvi.IState

data class RegisterSelectViewStates(
    val registerInfoStatus: RegisterState = RegisterState.Idle.INSTANCE,
) : IState
