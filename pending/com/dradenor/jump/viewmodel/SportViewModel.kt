/*
 * Runs a jump-rope session. start picks a JumpStrategy from the jump type and stores the task ids.
 * Timer ticks feed tickProgress, and updateProgress turns raw counts into progress, a record flag
 * and an automatic end. Live values go out through StateFlows, while the results of the pre, scene
 * and report requests go through sendUiState into SportUiState. At the end, the ten-second
 * timePoints and counters are sent as JSON by one of the report methods, which share reportStarted
 * and reportId. resetState then clears per-round state for another attempt, and video uploads run
 * only when the user allowed recording.
 */
package com.dradenor.jump.viewmodel

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.utils.PreferenceUtils
import com.baidu.homework.common.utils.TextUtil
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.syronix.hybrid.HybridCacheManager
import com.syronix.sport.JumpDetailPoint
import com.dradenor.jump.JumpPreference
import com.dradenor.jump.JumpTimer
import com.dradenor.jump.models.DyHelper.INSTANCE as DyHelper
import com.dradenor.jump.models.GtJumpEndReport
import com.dradenor.jump.models.JumpScene
import com.dradenor.jump.models.PkOnlineModel
import com.dradenor.jump.models.PreModel
import com.dradenor.jump.models.ReportModel
import com.dradenor.jump.models.SportsJumpPre
import com.dradenor.jump.models.SportsJumpReport
import com.dradenor.jump.models.SportsJumpSetvideo
import com.dradenor.jump.models.SportsPlanReport
import com.dradenor.jump.models.SportsPlanSetvideo
import com.dradenor.jump.models.SportsSportDistinguishvideo
import com.dradenor.jump.models.SportsSportKsquestions
import com.dradenor.jump.models.SportsSportProplist
import com.dradenor.jump.router.JumpRouter
import com.dradenor.jump.strategy.CountJumpStrategy
import com.dradenor.jump.strategy.DefaultJumpStrategy
import com.dradenor.jump.strategy.FreeJumpStrategy
import com.dradenor.jump.strategy.JumpStrategy
import com.dradenor.jump.utils.FpsAnalysisHelper
import com.dradenor.jump.utils.JumpUtils
import com.dradenor.jump.utils.KsQuestionsHelper
import com.dradenor.jump.utils.PropListCache
import com.dradenor.jump.utils.StatUtil
import com.dradenor.jump.viewmodel.base.BaseViewModel
import com.dradenor.jump.viewmodel.base.UiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.io.File

class SportViewModel : BaseViewModel<SportViewModel.SportUiState>() {
    private val repository = SportRepository()

    // Flow 状态：页面需要的实时状态
    private val progress = MutableStateFlow(-1)
    val progressFlow: StateFlow<Int> = progress

    /**
     * Holds the timeValue passed to updateProgress and is sent as the fourth report field;
     * resetState zeroes it.
     */
    private val jumpCount = MutableStateFlow(0)
    val jumpCountFlow: StateFlow<Int> = jumpCount

    /**
     * Filled on each tick from strategy.getPlayedTime(); for timer jumps tickProgress subtracts it
     * from totalTime to get elapsed time.
     */
    private val playedTime = MutableStateFlow(0)
    val playedTimeFlow: StateFlow<Int> = playedTime

    private val isRecording = MutableStateFlow(false)
    val isRecordingFlow: StateFlow<Boolean> = isRecording

    /**
     * One-shot session events: the timer's start listener and postProgress write it, and
     * resetState returns it to Idle.
     */
    private val uiState = MutableStateFlow<SportUiEvent>(SportUiEvent.Idle)
    val uiStateFlow: StateFlow<SportUiEvent> = uiState

    private val timer = JumpTimer()
    /**
     * Bound to the main looper, so postProgress applies its two uiState writes in order on the
     * main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Session length set by start; timer jumps report it as played time, and finishSport hands it
     * to the strategy.
     */
    var totalTime = 60
        private set
    private var jumpType: Int = 0
    private var gtType: Int = 0
    private var jumpFrom = ""
    /**
     * Null until start runs; every strategy call is null-safe, so earlier calls fall back to 0,
     * false or no action.
     */
    private var strategy: JumpStrategy? = null

    /**
     * Per-ten-second jump counts added by tickProgress and sent as the distinguishCtr JSON by the
     * report methods.
     */
    private val timePoints = ArrayList<JumpTimePoint>()
    private var gtActivityId = ""
    private var gtBehaviorId = ""
    private var gtTaskId = ""
    /**
     * Filled by updatePropList only on prop-list requests after the first.
     */
    val propList = mutableListOf<SportsSportProplist.PropListItem>()

    private var targetCount = 0
    private var reportId = 0
    /**
     * Set when a round report starts, so the seven-argument jumpEndUploadTrainData does not report
     * the same round twice; resetState clears it.
     */
    private var reportStarted = false
    /**
     * Changed only through setCount and sent as the jump count by uploadDyReport.
     */
    private var count = 0
    /**
     * Guards updateProgress so that reaching the target ends a count jump only once per round.
     */
    private var autoEnded = false
    /**
     * Progress value at the last saved time point, so each point stores only the jumps of its own
     * segment.
     */
    private var lastTimePoint = 0

    /**
     * Each part starts Empty and is replaced by the matching request through a sendUiState copy.
     */
    data class SportUiState(
        val pre: PreState,
        val report: ReportState,
        val sceneNew: SceneNewState
    ) : UiState

    override fun createInitialState(): SportUiState = SportUiState(
        pre = PreState.Empty,
        report = ReportState.Empty,
        sceneNew = SceneNewState.Empty
    )

    /**
     * Must run before the other methods, since it sets the fields the reports read and creates the
     * strategy.
     */
    fun start(
        totalTime: Int,
        jumpType: Int,
        targetCount: Int,
        jumpFrom: String,
        gtBehaviorId: String,
        gtTaskId: String,
        gtActivityId: String,
        gtType: Int
    ) {
        this.totalTime = totalTime
        this.jumpType = jumpType
        this.targetCount = targetCount
        this.jumpFrom = jumpFrom
        this.gtBehaviorId = gtBehaviorId
        this.gtTaskId = gtTaskId
        this.gtActivityId = gtActivityId
        this.gtType = gtType
        // Type 2 or 5 selects CountJumpStrategy and type 3 or 6 selects FreeJumpStrategy; every
        // other type, listed or not, gets DefaultJumpStrategy.
        when (jumpType) {
            1,
            4,
            7 ->
                strategy = DefaultJumpStrategy()
            2,
            5 ->
                strategy = CountJumpStrategy()
            3,
            6 ->
                strategy = FreeJumpStrategy()
            11,
            12,
            28 ->
                strategy = DefaultJumpStrategy()
            else ->
                strategy = DefaultJumpStrategy()
        }
    }

    /**
     * Publishes the pre-session info as a PreModel with first argument 1 and seeds the strategy
     * record from the server; a null response changes nothing.
     */
    fun requestPreInfo(context: Activity, mGtType: Int, mJumpFrom: Int, mGtBehaviorId: Int, mGtTaskId: Int, mGtActivityId: Int, isPk: Boolean = false) {
        viewModelScope.launch {
            val input = SportsJumpPre.Input.buildInput(mGtType, mJumpFrom, mGtBehaviorId, mGtTaskId,mGtActivityId, if (isPk) 1 else 0)
            val response = repository.request<SportsJumpPre>(context, input)
            response?.run {
                val highLightGuide = canEnterHighLight == 1L
                // Rival fields are copied only for PK sessions; otherwise an empty PkOnlineModel
                // is sent.
                val pkOnlineModel = PkOnlineModel()
                if (isPk) {
                    pkOnlineModel.run {
                        rivalRid = pkInfo.rivalRid
                        rivalNum = pkInfo.rivalNum
                        rivalName = pkInfo.rivalName
                        rivalUid = pkInfo.rivalUid
                        rivalAvatar = pkInfo.rivalAvatar
                        rivalDetail = pkInfo.rivalDetail
                    }
                }
                sendUiState {
                    copy(pre = PreState.Success(PreModel(1, highLightGuide, pkOnlineModel = pkOnlineModel)))
                }
                strategy?.setRecord(record)
            }
        }
    }

    /**
     * Falls back to KsQuestionsHelper's default questions when the request returns null, so a
     * PreModel with first argument 3 is always published.
     */
    fun requestKsTouchBall(context: Activity) {
        viewModelScope.launch {
            val input = SportsSportKsquestions.Input.buildInput()
            val touchBallInfo = repository.request<SportsSportKsquestions>(context, input)?.let { touchInfo ->
                HybridCacheManager.jsonToString(touchInfo)
            } ?: KsQuestionsHelper.getDefaultQuestions()
            sendUiState {
                copy(pre = PreState.Success(PreModel(3, touchBallInfo = touchBallInfo)))
            }
        }
    }

    fun getStrategyCount() : Int = strategy?.getRecord() ?: 0

    fun updateStrategy(maxCount: Int) {
        strategy?.setRecord(maxCount)
    }

    /**
     * A null response resets the selected scene id to 0, while an empty prop list leaves
     * everything unchanged.
     */
    fun requestSceneList(context: Activity, gtType: Int, sceneId: Int) {
        viewModelScope.launch {
            val input = SportsSportProplist.Input.buildInput(gtType)
            val response = repository.request<SportsSportProplist>(context, input)
            if (response != null) {
                if (response.propList.size > 0) {
                    // The scene-list refresh is skipped in DyHelper's dynamic mode, but the
                    // selected scene is still looked up.
                    if(!DyHelper.isDynamic()){
                        sendUiState {
                            copy(sceneNew = SceneNewState.Success(updatePropList(response)))
                        }
                    }
                    // Only the first prop whose id equals sceneId is published, as a JumpScene
                    // whose hasGot is true when the server sends 1.
                    for (propItem in response.propList) {
                        if (sceneId == propItem.id) {
                            sendUiState {
                                val scene = JumpScene(
                                    propItem.id,
                                    mode = propItem.mode,
                                    img = propItem.img,
                                    hasGot = propItem.hasGot == 1
                                )
                                copy(pre = PreState.Success(PreModel(2, scene = scene)))
                            }
                            break
                        }
                    }
                }
            } else {
                PropListCache.setSelectedSceneId(0)
            }
        }
    }

    /**
     * Returns whether the prop ids differ from the saved snapshot. The first request only stores
     * the ids and returns false; later calls also copy the props into propList. The snapshot is
     * written only on that first request, so every later call compares against it. Example: saved
     * [1,2,3] and new [1,2,4] have the same size, but 4 is new, so the result is true.
     */
    private fun updatePropList(response: SportsSportProplist): Boolean {
        val newList = mutableListOf<Int>()
        response.propList.forEach {
            newList.add(it.id)
        }
        if (PropListCache.isFirstRequest()) {
            PropListCache.markRequested()
            PropListCache.savePropIds(newList)
            return false
        } else {
            val oldList = PropListCache.getPropIds()
            val needRefreshPropList = (newList.size != oldList.size) || (newList.filterNot {
                oldList.contains(it)
            }).isNotEmpty()
            propList.clear()
            propList.addAll(response.propList)
            return needRefreshPropList
        }
    }

    /**
     * Sends the end-of-task report only when gtType is 1; its listeners take no action on the
     * outcome.
     */
    fun jumpEndReport(activity: Activity, gtBehaviorId: String, gtTaskId: String, gtActivityId: String, gtType: Int) {
        if (gtType == 1) {
            val input = GtJumpEndReport.Input.buildInput(gtActivityId, gtTaskId, gtBehaviorId)
            Net.post(activity as Context, input, GtJumpEndSuccessListener(), GtJumpEndErrorListener())
        }
    }

    /**
     * Sends the round report built from timePoints, the flows and the start parameters. If the
     * request fails, the last reportId is republished, which is 0 before any success.
     */
    fun jumpEndReport(context: Activity, localId: String, recordTime: Int, pkOnlineInfo: String = "", tempPlayedTime: Int = 0, tempCount: Int = 0) {
        // Set before the async request, so a later jumpEndUploadTrainData call skips reporting
        // again.
        reportStarted = true
        val jsonArray = JsonArray()
        timePoints.forEach {
            val timePointObj = JsonObject()
            timePointObj.addProperty("timePoint", it.timePoint)
            // Negative segment counts are sent as 0.
            timePointObj.addProperty("num", if (it.num > 0) it.num else 0)
            jsonArray.add(timePointObj)
        }
        // Timer jumps report the full totalTime; other jumps report the measured playedTime.
        val realPlayedTime =
            if (JumpUtils.isTimerJump(jumpType)) totalTime else playedTime.value
        // Count jumps report the target; other jumps report progress, which is -1 before any
        // progress and is clamped to 0 below.
        var realCount = if (JumpUtils.isCountJump(jumpType)) targetCount else progress.value
        if (realCount < 0) {
            realCount = 0
        }
        val distinguishCtr = jsonArray.toString()
        var extra = 0
        // For types 12, 36 and 45, count carries tempPlayedTime and extra carries realCount.
        // Example: realCount 50 and tempPlayedTime 30 send count 30 and extra 50; any other type
        // sends count 50 and extra 0.
        val count = if (jumpType == 12 || jumpType == 36 || jumpType == 45) {
            extra = realCount
            tempPlayedTime
        } else realCount
        var errorCount = 0
        var invalidCount = 0
        // Only type 1 uses the two temp arguments, as errorCount and invalidCount.
        if (jumpType == 1) {
            errorCount = tempPlayedTime
            invalidCount = tempCount
        }
        viewModelScope.launch {
            val input = SportsJumpReport.Input.buildInput(
                jumpType,
                realPlayedTime,
                count,
                jumpCount.value,
                distinguishCtr,
                localId,
                jumpFrom,
                recordTime,
                extra,
                JumpRouter.getEntryPage(),
                JumpRouter.getEntrySource(),
                invalidCount,
                errorCount,
                gtType,
                gtBehaviorId,
                gtTaskId,
                gtActivityId,
                pkOnlineInfo
            )
            // A successful response stores its id for openRecordDetail before publishing it.
            repository.request<SportsJumpReport>(context, input)?.run {
                reportId = id
                sendUiState {
                    copy(report = ReportState.Success(ReportModel(id)))
                }
            } ?: sendUiState {
                copy(report = ReportState.Success(ReportModel(reportId)))
            }
        }
    }

    /**
     * Reports a round from the supplied JumpDetailPoints, with the value set through setCount as
     * count and totalTime as played time; several fields are sent as 0. A failed request publishes
     * report id -1.
     */
    fun uploadDyReport(context: Activity, localId: String, list: ArrayList<JumpDetailPoint>) {
        reportStarted = true
        val jsonArray = JsonArray()
        list.forEach {
            val item = JsonObject()
            item.addProperty("timePoint", it.timePoint)
            item.addProperty("num", if(it.num > 0) it.num else 0)
            jsonArray.add(item)
        }
        val realPlayedTime = totalTime
        var realCount = count
        realCount = if (realCount >= 0) realCount else 0
        val distinguishCtr = jsonArray.toString()
        JumpUtils.log("detail:$distinguishCtr")
        viewModelScope.launch {
            val input = SportsJumpReport.Input.buildInput(
                jumpType,
                realPlayedTime,
                realCount,
                0,
                distinguishCtr,
                localId,
                jumpFrom,
                0,
                0,
                JumpRouter.getEntryPage(),
                JumpRouter.getEntrySource(),
                0,
                0,
                gtType,
                gtBehaviorId, gtTaskId, gtActivityId, "")
            repository.request<SportsJumpReport>(context, input)?.run {
                reportId = id
                sendUiState {
                    copy(report = ReportState.Success(ReportModel(id)))
                }
            } ?: sendUiState {
                copy(report = ReportState.Success(ReportModel(-1)))
            }
        }
    }

    /**
     * Sends a plan report for the start and end timestamps. The jump type goes through
     * JumpUtils.convertJumpType first, and the timer and count checks use the converted type. A
     * failed request publishes nothing, and this method leaves reportStarted untouched.
     */
    fun jumpEndUploadTrainData(context: Activity, startTs: Long, endTs: Long, isSync: Boolean, localId: String) {
        val jsonArray = JsonArray()
        timePoints.forEach {
            val item = JsonObject()
            item.addProperty("timePoint", it.timePoint)
            item.addProperty("num", if(it.num > 0) it.num else 0)
            jsonArray.add(item)
        }
        val tempJumpType = JumpUtils.convertJumpType(jumpType)
        val realPlayedTime = if (JumpUtils.isTimerJump(tempJumpType)) totalTime else playedTime.value
        var realCount = if (JumpUtils.isCountJump(tempJumpType)) targetCount else progress.value
        realCount = if (realCount < 0) 0 else realCount
        val distinguishCtr = jsonArray.toString()
        viewModelScope.launch {
            val input = SportsPlanReport.Input.buildInput(startTs, tempJumpType, endTs, realPlayedTime, realCount, if (isSync) 1 else 0, JumpRouter.getEntrySource(), JumpRouter.getEntryPage(), localId, distinguishCtr, gtType, gtBehaviorId, gtTaskId, gtActivityId)
            repository.request<SportsPlanReport>(context, input)?.run {
                reportId = id.toInt()
                sendUiState {
                    copy(report = ReportState.Success(ReportModel(id.toInt())))
                }
            }
        }
    }

    /**
     * Reports only when more than ten seconds were played and no report has started this round.
     * The playedTime parameter shadows the flow and is sent as recordTime, while the check reads
     * this.playedTime.
     */
    fun jumpEndUploadTrainData(context: Activity, localId: String, gtBehaviorId: String, gtTaskId: String, gtActivityId: String, gtType: Int, playedTime: Int) {
        if (this.playedTime.value > 10 && !reportStarted) {
            // This call sets reportStarted synchronously, so a repeated call returns early.
            this.jumpEndReport(context, localId, playedTime)
            this.jumpEndReport(context, gtBehaviorId, gtTaskId, gtActivityId, gtType)
        }
    }

    /**
     * Nothing is sent unless recording is allowed and the file exists with a size in range; the
     * listeners take no action on the result.
     */
    fun uploadDistinguishVideo(context: Activity, path: String, jumpType: Int, total: Int) {
        if (!PreferenceUtils.getBoolean(JumpPreference.KEY_USER_ALLOW_RECORD)) return
        val newPath = File(path).takeIf { it.exists() } ?: return
        val input = SportsSportDistinguishvideo.Input.buildInput(jumpType, total)
        // 只上传非空且不超过 20MB 的视频
        if (newPath.length() > 20971520 || newPath.length() <= 0) {
            return
        }
        Net.upload(
            context,
            input,
            mutableListOf("video"),
            mutableListOf<File>(newPath),
            UploadDistinguishVideoSuccessListener(),
            UploadDistinguishVideoErrorListener()
        )
    }

    /**
     * The video must exist and be under the size limit, while a missing image is still passed as a
     * null entry in the file list.
     */
    fun uploadPlanVideo(context: Activity, tempJumpType: Int, imgPath: String, videoPath: String) {
        if (!PreferenceUtils.getBoolean(JumpPreference.KEY_USER_ALLOW_RECORD)) return
        if (TextUtil.isEmpty(imgPath) || TextUtil.isEmpty(videoPath)) return
        val newImgPath = File(imgPath).takeIf { it.exists() }
        val newVideoPath = File(videoPath).takeIf { it.exists() } ?: return
        if (newVideoPath.length() < 20971520) {
            val input = SportsPlanSetvideo.Input.buildInput(tempJumpType)
            Net.upload(
                context,
                input,
                mutableListOf("img", "video"),
                mutableListOf<File?>(newImgPath, newVideoPath),
                UploadPlanVideoSuccessListener(),
                UploadPlanVideoErrorListener()
            )
        }
    }

    /**
     * A missing video does not stop this upload: its length counts as 0, and both files may go as
     * null entries.
     */
    fun uploadSetVideo(context: Activity, tempJumpType: Int, imgPath: String, videoPath: String, previewFps: Int, modelFps: Int, jumpFrom: String) {
        if (!PreferenceUtils.getBoolean(JumpPreference.KEY_USER_ALLOW_RECORD)) return
        if (TextUtil.isEmpty(imgPath) || TextUtil.isEmpty(videoPath)) return
        val newImgPath = File(imgPath).takeIf { it.exists() }
        val newVideoPath = File(videoPath).takeIf { it.exists() }
        val videoLen = newVideoPath?.length() ?: 0L
        if (videoLen < 20971520) {
            // The frame rates are sent as a JSON string; a failed put is printed, and the object
            // is sent with whatever was already added.
            val predictObj = org.json.JSONObject()
            try {
                predictObj.put("preview_fps", previewFps)
                predictObj.put("model_fps", modelFps)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val input = SportsJumpSetvideo.Input.buildInput(tempJumpType, predictObj.toString(), if (FpsAnalysisHelper.isAnalysisOn()) 1 else 0)
            Net.upload(
                context,
                input,
                mutableListOf("img", "video"),
                mutableListOf<File?>(newImgPath, newVideoPath),
                object : Net.SuccessListener<SportsJumpSetvideo?>() {
                    override fun onResponse(response: SportsJumpSetvideo?) {
                        StatUtil.onEvent("EUE_018", "type", jumpType.toString(), "jumpfrom", jumpFrom)
                    }
                },
                UploadSetVideoErrorListener()
            )
        }
    }

    fun setRecording(value: Boolean) {
        isRecording.value = value
    }

    /**
     * Opens the record detail page for the last reportId, with the task ids and record flag in the
     * query, then finishes the calling activity.
     */
    fun openRecordDetail(context: Activity) {
        val isNewRecord = isRecording.value
        val gtParams = "gttype=$gtType&gtbehaviorId=$gtBehaviorId&gttaskId=$gtTaskId&gtactivityId=$gtActivityId"
        val url = "app://sport/page/jumpRecordDetail?ZybHideTitle=1&hideNativeTitleBar=1&ZybScreenFull=1&$gtParams&webviewFrameNotAdapterIphoneX=1&id=${reportId}&isNewRecord=$isNewRecord"
        JumpRouter.open(context, url)
        context.finish()
    }

    fun getCount(): Int = count

    fun setCount(value: Int) {
        count = value
    }

    /**
     * timeValue is stored in jumpCount, while countValue goes through the strategy to become
     * progress, which is 0 when there is no strategy.
     */
    fun updateProgress(countValue: Int, timeValue: Int) {
        if (jumpCount.value != timeValue) {
            jumpCount.value = timeValue
        }
        val newProgress = strategy?.calculateProgress(countValue)
        if (progress.value != newProgress) {
            progress.value = newProgress ?: 0
        }
        // The record flag is recomputed on every update by comparing against targetCount.
        isRecording.value = strategy?.isNewRecord(targetCount) ?: false
        val target = targetCount
        // A count jump ends itself once progress equals targetCount. Example: with target 100,
        // progress 100 calls postProgress with count 100, and only once until resetState.
        if (newProgress != null && newProgress == target && JumpUtils.isCountJump(jumpType) && !autoEnded) {
            autoEnded = true
            postProgress(countValue = targetCount)
        }
    }

    /**
     * Stops the timer and publishes the final time and count. Reset goes first, so collectors
     * still see a change under StateFlow's equality check even if the ProgressState equals the
     * previous value.
     */
    fun postProgress(timeValue: Int = playedTime.value, countValue: Int = progress.value) {
        timer.stop()
        handler.post { uiState.value = SportUiEvent.Reset }
        handler.post { uiState.value = SportUiEvent.ProgressState(timeValue, countValue) }
    }

    /**
     * Only wires the listeners; finishSport starts the timer.
     */
    fun startTimer() {
        timer
            .setOnStartListener { uiState.value = SportUiEvent.Start }
            .setOnTickListener { tickProgress() }
    }

    private fun tickProgress() {
        val realTime = strategy?.getPlayedTime()
        playedTime.value = realTime ?: 0
        // Timer jumps derive elapsed time from the remaining time: totalTime 60 and a strategy
        // time of 50 give 10.
        val realPlayedTime = if (JumpUtils.isTimerJump(jumpType)) totalTime - playedTime.value else playedTime.value
        // 每 10 秒记录一次这段时间内的跳绳数
        if (realPlayedTime % 10 == 0 && realPlayedTime != 0) {
            val count = progress.value - lastTimePoint
            timePoints.add(JumpTimePoint(realPlayedTime, count))
            lastTimePoint = progress.value
        }
        // A timer jump ends when the strategy time reaches 0 and reports the full totalTime; a
        // long timer jump ends when it reaches 600.
        if (realTime == 0 && JumpUtils.isTimerJump(jumpType)) {
            postProgress(totalTime)
        }else if (realTime == 600 && JumpUtils.isLongTimerJump(jumpType)) {
            postProgress()
        }
    }

    /**
     * Starts the strategy with totalTime, then the timer whose ticks drive tickProgress.
     */
    fun finishSport() {
        strategy?.start(totalTime)
        timer.start()
    }

    /**
     * Prepares another round: stores a new record if this round beat the stored one, then clears
     * the per-round flows, flags and time points.
     */
    fun resetState() {
        autoEnded = false
        timePoints.clear()
        var needUpdate = isRecording.value
        if (!needUpdate) {
            // Count jumps store played time as the record, and only when no record exists yet;
            // other jumps store progress. Example: a free jump with record 80 and progress 95
            // stores 95.
            if (JumpUtils.isCountJump(jumpType) && strategy?.getRecord() == 0 && playedTime.value > (strategy?.getRecord() ?: 0)) {
                needUpdate = true
            } else if (!JumpUtils.isCountJump(jumpType) && progress.value > (strategy?.getRecord() ?: 0)) {
                needUpdate = true
            }
        }
        if (needUpdate) {
            strategy?.setRecord(if (JumpUtils.isCountJump(jumpType)) playedTime.value else progress.value)
        }
        progress.value = -1
        jumpCount.value = 0
        uiState.value = SportUiEvent.Idle
        reportStarted = false
        lastTimePoint = 0
    }

    fun resumeTimer() {
        timer.resume()
    }

    fun pauseTimer() {
        timer.pause()
    }

    fun onPageResume() {
        resumeTimer()
    }

    fun onPagePause() {
        pauseTimer()
    }

    /**
     * Stops the timer and drops both listeners, so no further start or tick reaches this view
     * model.
     */
    fun clearCallbacks() {
        timer.stop()
        timer.setOnStartListener(null)
        timer.setOnTickListener(null)
    }
}
