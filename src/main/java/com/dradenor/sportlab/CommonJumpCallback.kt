/*
 * Turns jump-rope detection callbacks into changes on the owning SportLabBaseActivity: progress,
 * state, stats events, on-screen error hints and upload events. The activity's curState gates most
 * callbacks. Readiness at progress 20 moves it to 2. Distance, shake and tilt hints react only in
 * state 3, and light hints only in state 1. Body-frame updates are moved onto the UI thread with
 * runOnUiThread, and the post-ready steps are posted through mainHandler.
 */
package com.dradenor.sportlab

import android.graphics.PointF
import android.graphics.RectF
import android.util.DisplayMetrics
import com.baidu.homework.common.stat.StatTracker
import com.syronix.sport.JumpCallback
import com.dradenor.sportlab.utils.toLogcat
import com.dradenor.sportlab.viewmodel.SportLabViewModel

internal class CommonJumpCallback(private val activity: SportLabBaseActivity) : JumpCallback {
    override fun onPreviewSize(previewWidth: Int, previewHeight: Int) {
        activity.windowManager.defaultDisplay.getMetrics(DisplayMetrics())
        activity.main?.setImageSourceInfo(previewWidth, previewHeight, false)
    }

    override fun onJumpError(errorCode: Int) {
        // Any error code closes the activity; the code value itself is not inspected.
        activity.finish()
    }

    override fun onJumpReady(fileMane: Array<PointF?>?, progress: Int) {
        activity.sportStartDetectView?.setProgress(progress)
        // The end-of-preparation steps run only when progress equals exactly 20.
        if (progress == 20) {
            // length is the seconds since startSystemTime as a float string, e.g. 3500 ms elapsed
            // gives "3.5".
            StatTracker.onEventParams("EUE_031", "length", ((System.currentTimeMillis() - activity.startSystemTime) / 1000.toFloat()).toString(), "type", activity.type.toString())
            //准备结束
            activity.mainHandler.removeMessages(707)
            activity.curState = 2
            activity.zybSport?.setVideoSource(
                activity.sportResultData.jpgFilePath,
                activity.sportResultData.mp4FilePath
            )
            // Waits until 100 ms after startSystemTime. E.g. start 1000 and now 1050 give 50 ms.
            // If now is 1200 the result is -100, which is reset to a full 100 ms rather than 0.
            var leftTime = 100 + activity.startSystemTime - System.currentTimeMillis()
            if (leftTime < 0) {
                leftTime = 100
            }
            // showStartView runs before onDetectSuccess, both on the main handler after the delay.
            activity.mainHandler.postDelayed({
                activity.showStartView()
                activity.onDetectSuccess()
            }, leftTime)
        }
    }

    override fun onJumpDistanceError(status: Int, distance: Float, jumpY: Float) {
        if (activity.curState != 3){
            return
        }
        toLogcat(state = "距离jumpRopeError: $status")
        // Maps status to error-state codes -10→12, -11→11, -12→10; any other status is only
        // logged.
        when (status) {
            -10 -> {
                activity.showRunningErrorState(12);
                toLogcat(state = "距离:太远")
            }
            -11 -> {
                activity.showRunningErrorState(11);
                toLogcat(state = "距离:太近")
            }
            -12 -> {
                activity.showRunningErrorState(10);
                toLogcat(state = "距离:正常")
            }
        }
    }

    override fun onFrontCover(filePath: String?) {

    }

    override fun onBodyFrame(rect: RectF?, width: Int, height: Int) {
        // View calls must run on the UI thread, so the range update goes through runOnUiThread.
        activity.runOnUiThread {
            activity.sportStartDetectView?.updateRange(rect, width, height)
        }
    }

    override fun onPreviewVideoReady(success: Boolean, fileName: String?) {
        // A null file name sends no upload event; otherwise success is passed as 0 and failure as
        // 1.
        if (fileName != null) {
            activity.viewModel.dispatchEvent(
                SportLabViewModel.SportLabUiEvent.UploadVideoFileUiEvent(
                  fileName, if (success) 0 else 1, activity.type
                )
            )
        }
    }

    override fun onFrameAvailable() {
        // jumpShow limits EUE_033 to the first frame until the flag is cleared.
        if (!activity.jumpShow) {
            activity.jumpShow = true
            StatTracker.onEventParams("EUE_033", "type", activity.type.toString())
        }
    }

    override fun onShakeState(state: Int) {
        //摇晃
        if (activity.curState != 3){
            return
        }
        toLogcat(state = "摇晃jumpRopeError: $state")
        // -31 shows code 21 and 1 shows code 20; other states are only logged.
        when (state) {
            -31 -> {
                activity.showRunningErrorState(21);
                toLogcat(state = "摇晃:异常")
            }
            1 -> {
                activity.showRunningErrorState(20);
                toLogcat(state = "摇晃:正常")
            }
        }
    }

    override fun onTiltState(state: Int) {
        if (activity.curState != 3){
            return
        }
        toLogcat(state = "倾斜jumpRopeError: $state")
        // -32 shows code 31 and 2 shows code 30; other states are only logged.
        when (state) {
            -32 -> {
                activity.showRunningErrorState(31);
                toLogcat(state = "倾斜:异常")
            }
            2 -> {
                activity.showRunningErrorState(30);
                toLogcat(state = "倾斜:正常")
            }
        }
    }

    override fun onLightState(state: Int) {
        // Unlike distance, shake and tilt, light is checked only in state 1.
        if (activity.curState != 1){
            return
        }
        toLogcat(state = "亮度jumpRopeError: $state")
        // -22→41, -21→42, -20→40; other values are only logged.
        when (state) {
            -22 -> {
                activity.showRunningErrorState(41);
                toLogcat(state = "亮度:太亮")
            }
            -21 -> {
                activity.showRunningErrorState(42);
                toLogcat(state = "亮度:太暗")
            }
            -20 -> {
                activity.showRunningErrorState(40);
                toLogcat(state = "亮度:正常")
            }
        }

    }

    override fun onFrameDebut(jumpCount: Int, jumpInterval: Int) {

    }
}
