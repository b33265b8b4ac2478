/*
 * Turns the lab's final validity verdict into the activity result and a finish dialog. Only on
 * success does it also dispatch a FinishActivityUploadGtUiEvent.
 */
package com.dradenor.sportlab

import android.app.Activity
import com.syronix.sport.LabResultListener
import com.syronix.sport.PostSportInfo
import com.dradenor.sportlab.viewmodel.SportLabViewModel

internal class LabSportCallback(private val activity: SportLabBaseActivity) : LabResultListener {

    override fun onLabResult(isVideoValid: Boolean) {
        activity.runOnUiThread {
            // The page that opened the lab gets the workout's result (RESULT_OK: valid).
            activity.setResult(if (isVideoValid) Activity.RESULT_OK else Activity.RESULT_CANCELED)
            if (isVideoValid) {
                activity.showFinishDialog("恭喜你完成运动")
                // Null behaviorId, taskId or activityId are sent as empty strings.
                activity.viewModel.dispatchEvent(
                    SportLabViewModel.SportLabUiEvent.FinishActivityUploadGtUiEvent(
                        activity.behaviorId ?: "",
                        activity.taskId ?: "",
                        activity.activityId ?: ""
                    )
                )
            } else {
                activity.showFinishDialog("本次运动无效", "请在倒计时结束之前，保持在画面运动")
            }
        }
        // This log sits outside the runOnUiThread block, so off the UI thread it can be written
        // before the dialog appears.
        activity.log.e("ILabSportCallback isVideoValid $isVideoValid")
    }

    override fun onPostSportEnd(info: PostSportInfo) {
    }

}
