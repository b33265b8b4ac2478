/*
 * Runs a timed sport session: UI events go through dispatchEvent to private handlers that update
 * the MVI state or call the repository inside viewModelScope. The timer controller's start and
 * step callbacks feed syncDataTime, which reads the remaining time from the count strategy,
 * records a count sample every 10 seconds and ends the session. InitBaseDataUiEvent must come
 * before StartTimerUiEvent, because it sets startTime and creates the strategy. InitTimerUiEvent
 * must register the callbacks before the timer starts. DestroyUiEvent cancels the timer and drops
 * both callbacks.
 */
package com.dradenor.sportlab.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.baidu.homework.common.stat.StatTracker
import com.baidu.homework.common.utils.PreferenceHelper
import com.dradenor.base.ui.mvi.BaseViewModel
import com.dradenor.base.ui.mvi.IUiState
import com.dradenor.base.ui.mvi.MviEvent
import com.dradenor.base.ui.mvi.MviModel
import com.dradenor.jump.JumpPreference
import com.dradenor.sportlab.SportTimerController
import com.dradenor.sportlab.repository.SportLabRepository
import com.dradenor.sportlab.strategy.BaseStrategy
import com.dradenor.sportlab.strategy.TimeModeStrategy
import java.io.File
import kotlinx.coroutines.launch

class SportLabViewModel : BaseViewModel<SportLabViewModel.SportLabStatus, SportLabViewModel.SportLabUiEvent, MviEvent>() {
    val mSportTimerController = SportTimerController()

    /**
     * The sealed event class makes this when exhaustive, and each event maps to exactly one
     * handler.
     */
    override fun dispatchEvent(event: SportLabUiEvent) {
        when (event) {
            is SportLabUiEvent.InitBaseDataUiEvent -> {
                initBaseData(event.startTime, event.startType, event.jumpFrom)
            }

            is SportLabUiEvent.InitTimerUiEvent -> {
                initTimer()
            }

            is SportLabUiEvent.StartTimerUiEvent -> {
                startTimer()
            }

            is SportLabUiEvent.UploadVideoFileUiEvent -> {
                uploadVideoFile(event.mp4FilePath, event.recResult, event.type)
            }

            is SportLabUiEvent.SetVideoResourceUiEvent -> {
                setVideoResource(event.sportType, event.mp4FilePath)
            }

            is SportLabUiEvent.FinishActivityUploadGtUiEvent -> {
                onFinishActivityUploadGt(event.gtBehaviorId, event.gtTaskId, event.gtActivityId)
            }

            is SportLabUiEvent.DestroyUiEvent -> {
                onDestroy()
            }
        }
    }

    /**
     * The first state has count -1, time 0 and jump status None until the timer callbacks change
     * it.
     */
    override fun providerInitState() =
        SportLabStatus(CurrentNumberChangeStatus(), CurrentTimeChangeStatus(),
            JumpStatus()
        )

    private val mSportLabRepository = SportLabRepository()

    override fun onCleared() {
        // The repository is released before the base class finishes clearing the ViewModel.
        mSportLabRepository.onCleared()
        super.onCleared()
    }

    /**
     * 初始化数据
     */
    private fun initBaseData(
        startTime: Int,
        startType: Int,
        jumpFrom: String,
    ) {
        this.startTime = startTime
        this.startType = startType
        this.jumpFrom = jumpFrom
        // Each init replaces the strategy with a new TimeModeStrategy, so no earlier time data
        // carries over.
        countStrategy = TimeModeStrategy()
    }

    /**
     * 上传跳绳视频文件
     */
    private fun uploadVideoFile(mp4FilePath: String, recResult: Int, type: Int) {
        val allowRecord = PreferenceHelper.getBoolean(JumpPreference.KEY_USER_ALLOW_RECORD)
        // Nothing is uploaded unless the stored preference allows recording.
        if (!allowRecord) return
        // 检查 MP4 文件是否成功生成
        val mp4File = File(mp4FilePath).let { if (it.exists()) it else null } ?: return
        val length = mp4File.length()
        // Files over 20 MiB (20,971,520 bytes) or of zero length are skipped without any signal.
        if (length > 20L * 1024 * 1024 || length <= 0) return
        viewModelScope.launch {
            val video = listOf(mp4File)
            // The upload result is ignored, and the job is cancelled if the ViewModel is cleared
            // first.
            mSportLabRepository.uploadVideoFile(
                recResult,
                type,
                listOf("video"),
                video
            )
        }
    }

    /**
     * 上传跳绳视频
     */
    private fun setVideoResource(sportType: Int, mp4FilePath: String) {
        // 检查 MP4 文件是否成功生成
        val mp4File = File(mp4FilePath).let { if (it.exists()) it else null } ?: return
        // Unlike uploadVideoFile, this path checks only that the file exists, with no preference
        // or size gate.
        viewModelScope.launch {
            val video = listOf(mp4File)
            val result = mSportLabRepository.setVideoResource(sportType, listOf("video"), video)
            if (result.isSuccess) {
                // The stat event is logged only for a successful result.
                StatTracker.onEvent("EUE_018")
            }
        }
    }

    /**
     * This returns the launched Job, which dispatchEvent discards.
     */
    private fun onFinishActivityUploadGt(
        gtBehaviorId: String,
        gtTaskId: String,
        gtActivityId: String
    ) =
        viewModelScope.launch {
            mSportLabRepository.finishActivityUploadGt(
                gtBehaviorId,
                gtTaskId,
                gtActivityId
            )
        }


    /**
     * 取消计时，依次将状态设置为 Step 和 End
     */
    fun finishJump(currentTime: Int = uiStates.value.currentTimeStatus.currentTime) {
        // The timer is cancelled first so that no further step callbacks run after the end.
        mSportTimerController.cancel()
        // The two posts run in order on the main looper, so observers see Step and then End as
        // separate state changes.
        handler.post { setState { copy(jumpStatus = JumpStatus(MotionStatus.Step.INSTANCE)) } }
        handler.post { setState { copy(jumpStatus = JumpStatus(MotionStatus.End.INSTANCE)) } }
    }

    /**
     * 策略
     */
    private var countStrategy: BaseStrategy? = null
    /**
     * reset() clears this flag.
     */
    private var haveReportData: Boolean = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds one sample per 10 seconds of elapsed time, and nothing in this class clears it.
     */
    private val perStepData = arrayListOf<PerStepData>()
    /**
     * This is the count at the previous sample, so each sample stores only the new jumps.
     */
    private var lastPerCount = 0
    /**
     * This is the countdown length in seconds; it defaults to 60 until initBaseData overwrites it.
     */
    private var startTime = 60
    private var startType = 0
    private var jumpFrom = ""

    /**
     * 刷新时间
     */
    private fun syncDataTime() {
        val syncTime =
            countStrategy?.calculateTime()
        setState {
            // With no strategy the result is null, and the shown time becomes 0.
            copy(currentTimeStatus = CurrentTimeChangeStatus(syncTime ?: 0))
        }
        val currentData = uiStates.value
        val currentTime = currentData.currentTimeStatus.currentTime
        // For example, with startTime 60 and 40 seconds left, passTime is 20, so a sample is
        // taken. If the count is 35 and lastPerCount is 20, the sample stores 15.
        val passTime = startTime - currentTime
        //每10s 记录一次次数
        if (passTime % 10 == 0 && passTime != 0) {
            val data = PerStepData(passTime, currentData.currentNumberStatus.currentNumber - lastPerCount)
            lastPerCount = currentData.currentNumberStatus.currentNumber
            perStepData.add(data)
        }
        //时间判断
        when (syncTime) {
            0 -> {
                finishJump(startTime)
            }
            600 -> {
                finishJump()
            }
            else -> {}
        }

    }

    private fun startTimer() {
        // The strategy is seeded with startTime before the first tick can call calculateTime.
        countStrategy?.initData(startTime)
        mSportTimerController.start()
    }

    private fun initTimer() {
        // onStart and onStep return the controller, which lets the two registrations chain.
        mSportTimerController.onStart {
            setState { copy(jumpStatus = JumpStatus(MotionStatus.Start.INSTANCE)) }
        }.onStep {
            syncDataTime()
        }
    }

    data class SportLabStatus(
        val currentNumberStatus: CurrentNumberChangeStatus,
        var currentTimeStatus: CurrentTimeChangeStatus,
        val jumpStatus: JumpStatus
    ) : IUiState

    sealed class SportLabUiEvent : MviModel {
        class InitBaseDataUiEvent(
            var startTime: Int,
            var startType: Int,
            var jumpFrom: String
        ) : SportLabUiEvent()

        object InitTimerUiEvent : SportLabUiEvent()
        object StartTimerUiEvent : SportLabUiEvent()
        class UploadVideoFileUiEvent(
            val mp4FilePath: String,
            val recResult: Int,
            val type: Int
        ) : SportLabUiEvent()

        class SetVideoResourceUiEvent(val sportType: Int, val mp4FilePath: String) : SportLabUiEvent()
        class FinishActivityUploadGtUiEvent(
            val gtBehaviorId: String,
            val gtTaskId: String,
            val gtActivityId: String
        ) : SportLabUiEvent()

        object DestroyUiEvent : SportLabUiEvent()
    }

    /**
     * A count of -1 marks that no count has been reported yet.
     */
    class CurrentNumberChangeStatus(var currentNumber: Int = -1)
    class CurrentTimeChangeStatus(var currentTime: Int = 0)
    class JumpStatus(var jumpStatus: MotionStatus = MotionStatus.None.INSTANCE)

    /**
     * 重置跳绳状态
     */
    fun reset() {
        /**
         * Only the jump status and the report flag are reset; the timer, the samples and
         * lastPerCount keep their values.
         */
        setState {
            copy(jumpStatus = JumpStatus(MotionStatus.None.INSTANCE))
        }
        haveReportData = false
    }

    fun pauseTime() {
        mSportTimerController.onPause()
    }

    fun resumeTime() {
        mSportTimerController.onResume()
    }

    fun onPause() {
        pauseTime()
    }

    fun onResume() {
        resumeTime()
    }

    private fun onDestroy() {
        mSportTimerController.cancel()
        // Passing null drops both callbacks, so a late tick cannot update this ViewModel's state.
        mSportTimerController.onStart(null)
        mSportTimerController.onStep(null)

    }
}
