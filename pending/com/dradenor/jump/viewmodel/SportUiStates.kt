package com.dradenor.jump.viewmodel

import com.dradenor.base.ui.mvi.IUiState

/**
 * Every part defaults to its type's instance value, so SportUiStates() needs no arguments; copy()
 * replaces single parts.
 */
data class SportUiStates(
    val pre: PreStatus = PreStatus.instance,
    val report: ReportState = ReportState.instance,
    val sceneNew: SceneNewState = SceneNewState.instance,//新场景状态数据
    val jumpState: JumpState = JumpState.instance,//跳绳状态
    val numStatus: NumStatus = NumStatus.instance,//跳绳数量状态
    val timeStatus: TimeStatus = TimeStatus.instance,//跳绳时间状态
    val breakCount: BreakCount = BreakCount.instance,//断绳状态
    val recordStatus: RecordStatus = RecordStatus.instance,//录运动中状态
):IUiState{


}
