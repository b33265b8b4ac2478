/*
 * Plays the sound cues of a jump-detection screen and reports its start and end events, leaving
 * playback hooks for subclasses to fill in. Lifecycle callbacks flip the stopped flag and call the
 * empty onResumePlay, onPausePlay and onReleaseResources hooks, which subclasses may override.
 * Detection callbacks stop a stream through setPosition and then start other sounds through the
 * shared SoundPoolManager instance. The effectId field carries the stream id from onDetectStart to
 * later callbacks. The companion object builds the launch intent and holds helpers that touch an
 * activity's private state.
 */
package com.dradenor.jump

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dradenor.jump.models.DyTotalModel
import com.dradenor.jump.utils.EventReporter
import com.dradenor.jump.utils.JumpPreferenceHelper.INSTANCE as JumpPreferenceHelper

internal open class JumpDyIndexActivity : JumpDyBaseActivity() {
    /**
     * Stream id from the last playAndGetId call, set directly or by the delayed applyEffect; it
     * stays 0 until then, and setPosition(0) falls back to it.
     */
    private var effectId = 0
    /**
     * Set in onStop and cleared in onResume, so onStartReport skips onStartPlay while the activity
     * is not visible.
     */
    private var stopped = false
    /**
     * Bound to the main looper, so the delayed applyEffect in onDetectStart runs on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    public override fun onErrorState(cameraState: Int, jumpType: Int) {
        runOnUiThread { updateErrorView(jumpType, this, cameraState) }
    }

    override fun onResume() {
        super.onResume()
        stopped = false
        onResumePlay()
    }

    override fun onStop() {
        super.onStop()
        stopped = true
        onPausePlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Stops all streams first, then runs the subclass hook, then releases the manager; any
            // Throwable is printed rather than thrown out of onDestroy.
            SoundPoolManager.getInstance().stopAll()
            onReleaseResources()
            release()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun onDetectStart(isLater: Boolean) {
        val id: Int = 84
        setPosition(id)
        if (isLater) {
            // On this path effectId keeps its previous value for 800 ms, so callbacks arriving
            // sooner stop the old stream.
            handler.postDelayed({ applyEffect(this, id) }, 800)
        } else {
            effectId = playAndGetId(id)
        }
    }

    override fun onCountDown(eventType: Int) {
        if (eventType == 3) {
            playSound(1)
            playSound(11)
        }
    }

    override fun onDetectFinished(errorType: Int, subType: Int) {
        // The stats object may be null, in which case nothing is reported here.
        getStats()?.buryPoint("EUE_016", type, jumpFrom, 0, errorType, subType, null, null, null, false, 0)
        setPosition(effectId)
        playSound(0)
        playSound(10)
    }

    override fun onStartReport() {
        EventReporter.reportEvent(
            "EUE_015",
            "start_status",
            JumpPreferenceHelper.getCameraStateText(),
            "jumpfrom",
            jumpFrom,
            "type",
            type.toString()
        )
        // Only the start hook is skipped while stopped; the event above is still reported.
        if (!stopped) {
            onStartPlay()
        }
    }

    override fun setDetectStartTime(effectId: Int) {
        // Stops the stream held in the field before starting sound 85.
        setPosition(this.effectId)
        playSound(85)
    }

    override fun onDetectErrorState(cameraState: Int) {
        when (cameraState) {
            41 -> {
                // Repeats are throttled to once per 10,000 ms: with the last cue at 5,000, a call
                // at 14,999 stays silent and one at 15,000 plays and resets the time.
                if (System.currentTimeMillis() - getLastTimeMillis41() >= 10000) {
                    setLastTimeMillis41(System.currentTimeMillis())
                    playSound(203)
                }
            }

            42 -> {
                if (System.currentTimeMillis() - getLastTimeMillis42() >= 10000) {
                    setLastTimeMillis42(System.currentTimeMillis())
                    playSound(204)
                }
            }
        }
    }

    override fun onSportFinished(maskId: Int, effectId: Int) {
        EventReporter.reportEvent(
            "EUE_017", "end_status_1",
            JumpPreferenceHelper.getCameraStateText(),
            "jumpfrom", jumpFrom,
            "type", type.toString(),
            "maskid", maskId.toString(),
            "effectId", effectId.toString()
        )
        playSound(12)
        playSound(83)
        onPausePlay()
    }

    override fun onVoiceStateChanged(visible: Boolean) {
        // Maps visibility to the resume or pause hook, so subclasses only need to implement those
        // two.
        if (visible) onResumePlay() else onPausePlay()
    }

    open fun onStartPlay() {
    }

    open fun onResumePlay() {
    }

    open fun onPausePlay() {
    }

    open fun onReleaseResources() {
    }

    private fun playSound(sound: Int, leftVol: Float = 1.0f, rightVol: Float = 1.0f) {
        // The returned stream id is discarded; playAndGetId keeps it instead.
        SoundPoolManager.getInstance().playSound(sound, null, leftVol, rightVol, type, 0)
    }

    private fun playAndGetId(sound: Int): Int {
        return SoundPoolManager.getInstance().playSound(sound, null, 1.0f, 1.0f, type, 0)
    }

    fun release() {
        SoundPoolManager.getInstance().release()
    }

    /* Stops the given stream, or the current effect stream when id is 0 */
    private fun setPosition(id: Int) {
        // With id 0 and effectId 7, stream 7 is stopped; with id 84, stream 84 is stopped.
        val effectId = if (id == 0) effectId else id
        SoundPoolManager.getInstance().stopSound(effectId)
    }

    companion object {
        public fun launch(
            activity: Context,
            soundId: Int,
            paramsSend: Int,
            data: DyTotalModel?,
            jumpFrom: String,
            gtBehaviorId: String,
            gtTaskId: String,
            gtActivityId: String,
            nextJumpType: Int
        ) {
            activity.startActivity(
                createIntent(
                    activity,
                    soundId,
                    paramsSend,
                    gtBehaviorId,
                    gtTaskId,
                    gtActivityId,
                    jumpFrom = jumpFrom,
                    gtType = nextJumpType,
                    dynamicModel = data
                )
            )
        }

        private fun updateErrorView(jumpType: Int, activity: JumpDyIndexActivity, cameraState: Int) {
            // Only jumpType 1 updates the view, and only when the view exists and is shown.
            if (jumpType != 1) return
            val detectView = activity.startDetectView
            if (detectView != null && detectView.isShown) {
                detectView.setErrorState(cameraState)
            }
        }

        private fun applyEffect(activity: JumpDyIndexActivity, sound: Int) {
            // Writes the private field through the activity reference, because this runs from the
            // companion object.
            activity.effectId = activity.playAndGetId(sound)
        }
    }
}
