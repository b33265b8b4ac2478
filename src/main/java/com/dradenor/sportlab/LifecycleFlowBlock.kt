/*
 * Binds three properties of the view model's SportLabStatus flow to the activity, each through its
 * own bindFlow call that shares the same lastValues map. The jump count drives widgetBean,
 * zybSport and onJumpCount. The countdown drives timeBean, the running view and onTimeDown. The
 * motion status shows the running view on Start, and on End stops the sport and asks the view
 * model to set the video resource.
 */
package com.dradenor.sportlab

import androidx.collection.ArrayMap
import com.dradenor.base.ui.flow.bindFlow
import com.dradenor.sportlab.utils.JumpCommonUtil.INSTANCE as JumpCommonUtil
import com.dradenor.sportlab.viewmodel.MotionStatus
import com.dradenor.sportlab.viewmodel.SportLabViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KProperty1

class LifecycleFlowBlock(private val activity: SportLabBaseActivity) :
    (Flow<SportLabViewModel.SportLabStatus>, CoroutineScope, ArrayMap<KProperty1<*, *>, Any?>) -> Unit {
    override fun invoke(
        flow: Flow<SportLabViewModel.SportLabStatus>,
        coroutineScope: CoroutineScope,
        lastValues: ArrayMap<KProperty1<*, *>, Any?>
    ) {    //处理Ui Event 以及Ui State
        flow.bindFlow(coroutineScope, lastValues, SportLabViewModel.SportLabStatus::currentNumberStatus) {
            val number = it.currentNumber
            // Negative counts are skipped entirely, leaving every widget at its last value.
            if (number < 0) {
                return@bindFlow
            }
            activity.widgetBean.text = number.toString()
            activity.widgetBean.backgroundColor = activity.normalTextBgColor
            // The flag turns true from 20 jumps on: 19 gives false, 20 gives true.
            activity.zybSport?.updateJumpCount(number, number >= 20, activity.widgetBean)
            activity.onJumpCount(number)
        }
        flow.bindFlow(coroutineScope, lastValues, SportLabViewModel.SportLabStatus::currentTimeStatus) {
            val time = it.currentTime
            activity.timeBean.text = JumpCommonUtil.timeToString(time)
            activity.timeBean.textColor = activity.normalTextColor
            // Above 10 seconds uses the normal background; 10 or less uses the limit color, e.g.
            // 11 is normal and 10 is limited.
            activity.timeBean.backgroundColor =
                if (time > 10) activity.normalTextBgColor else activity.limitTimeBgColor
            activity.zybSport?.updateCounterClock(time, activity.timeBean)
            activity.runningView?.setTime(time)
            activity.onTimeDown(time)
        }
        flow.bindFlow(coroutineScope, lastValues, SportLabViewModel.SportLabStatus::jumpStatus) {
            val status = it.jumpStatus
            if (status is MotionStatus.Start) {
                activity.showRunningView()
            } else if (status is MotionStatus.Step) {
                // Step only logs; it changes no state.
                activity.log.e("MotionStatus.Step showFinishDialog")
            } else if (status is MotionStatus.End) {
                activity.log.e("MotionStatus.End")
                // State 4 stops CommonJumpCallback's distance, shake and tilt hints, which react
                // only in state 3.
                activity.curState = 4
                activity.isJumpStart = false
                activity.zybSport?.stopSport()
                activity.onJumpEnd()
                activity.viewModel.dispatchEvent(
                    SportLabViewModel.SportLabUiEvent.SetVideoResourceUiEvent(
                        activity.type,
                        activity.sportResultData.mp4FilePath ?: ""
                    )
                )
            }
        }
    }

}
