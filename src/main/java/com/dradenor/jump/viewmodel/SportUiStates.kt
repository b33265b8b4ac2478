package com.dradenor.jump.viewmodel

import com.dradenor.base.ui.mvi.IUiState

/**
 * Every part defaults to its type's instance value, so SportUiStates() needs no arguments; copy()
 * replaces single parts.
 */
data class SportUiStates(
    val model: ModelState = ModelState.Empty.instance,//预请求数据
    val report: ReportState = ReportState.Idle,
    val remind: RemindState = RemindState.Idle,//新场景状态数据
    val state: ActionState = ActionState.Idle.instance,//跳绳状态
    val score: ScoreState = ScoreState.Idle,//跳绳数量状态
    val progress: ProgressState = ProgressState.Idle.instance,//跳绳时间状态
    val stage: StageState = StageState.Idle,//断绳状态
    val flag: FlagState = FlagState.Off.instance,//录运动中状态
):IUiState{


}

/** Shown score of the session (the count, or what is left of the target in countdown types). */
sealed class ScoreState {
    object Idle : ScoreState()
    data class Update(val score: Int) : ScoreState()
}

/** Jump state code reported with each score change. */
sealed class StageState {
    object Idle : StageState()
    data class Update(val state: Int) : StageState()
}

/** Whether the scene list has a new item to point at. */
sealed class RemindState {
    object Idle : RemindState()
    data class Update(val show: Boolean) : RemindState()
}

/** Report request of the session: Idle once no request is under way. */
sealed class ReportState {
    object Idle : ReportState()
}
