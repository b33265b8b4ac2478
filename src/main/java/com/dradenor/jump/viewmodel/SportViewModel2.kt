/*
 * Holds the state of one jump-rope session and turns it into UI states, network reports, video
 * uploads and a result-page route. startJump (or init) must run first: it stores the round's
 * settings and picks the counting strategy, and calls made before it find jumpStrategy null and
 * skip the strategy work. After that, countdown ticks reach updateScore and recognizer scores
 * reach onScoreChanged, and both update currentCount, currentScore and the timePoints detail. The
 * report methods serialize that shared state, and a successful report stores the server id in
 * recordId, which openResultPage puts into the route. resetState clears the per-round values so
 * the next round starts again from the same strategy.
 */
package com.dradenor.jump.viewmodel

import com.syronix.sport.WorkoutRate
import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.baidu.homework.common.utils.PreferenceUtils
import com.baidu.homework.common.utils.TextUtil
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.syronix.json.JsonUtils
import com.syronix.sport.TimePointData
import com.dradenor.base.ui.mvi.BaseMvi
import com.dradenor.base.ui.mvi.BaseViewModel
import com.dradenor.base.ui.mvi.IUiState
import com.dradenor.base.ui.mvi.MviEvent
import com.dradenor.base.ui.mvi.MviModel
import com.dradenor.jump.MainThreadTicker as CountdownTimer
import com.dradenor.jump.JumpPreference
import com.dradenor.jump.models.DyHelper.INSTANCE as DyHelper
import com.dradenor.jump.models.GtJumpEndReport
import com.dradenor.jump.models.JumpScene
import com.dradenor.jump.models.PkOnlineModel
import com.dradenor.jump.models.PreModel
import com.dradenor.jump.models.SportSceneModel
import com.dradenor.jump.models.SportsJumpPre
import com.dradenor.jump.models.SportsJumpReport
import com.dradenor.jump.models.SportsJumpSetvideo
import com.dradenor.jump.models.SportsPlanReport
import com.dradenor.jump.models.SportsPlanSetvideo
import com.dradenor.jump.models.SportsPropsList
import com.dradenor.jump.models.SportsPropsShow
import com.dradenor.jump.models.SportsSportDistinguishvideo
import com.dradenor.jump.models.SportsSportKsquestions
import com.dradenor.jump.models.SportsSportQuestions
import com.dradenor.jump.router.JumpRouter
import com.dradenor.jump.counter.ThresholdCounter as DefaultJumpStrategy
import com.dradenor.jump.counter.Counter as JumpStrategy
import com.dradenor.jump.counter.DecrementCounter as Type2JumpStrategy
import com.dradenor.jump.counter.ThresholdCounter as Type3JumpStrategy
import com.dradenor.jump.counter.MatchCounter as Type57JumpStrategy
import com.dradenor.jump.utils.JumpEnv
import com.dradenor.jump.utils.JumpStat
import com.dradenor.jump.utils.JumpUtils
import com.dradenor.jump.utils.LocalQuestions
import com.dradenor.jump.utils.SceneIdStore
import java.io.File
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * mRepo carries every coroutine-launched request; uploadDistinguishVideo and endSession call Net
 * directly instead. The default argument lets the view model be built without passing a requester.
 */
class SportViewModel2(private val mRepo: DataRequester = DataRequester()) : BaseViewModel<SportUiStates, MviModel, MviEvent>() {
    /**
     * Server id of the last reported record. Report callbacks set it, openResultPage and
     * getRecordIndex read it, and resetState puts it back to 0.
     */
    private var recordId: Int = 0
    private var isRopeRank: Boolean = false
    private var gtType = 0
    private var gtBehaviorId = ""
    private var gtTaskId = ""
    private var gtActivityId = ""
    /**
     * Negative values are sent as 0 by reportDetail.
     */
    private var planCount = 0
    /**
     * Filled by updateScore each time the displayed value is a non-zero multiple of 10, cleared by
     * resetState, and sent as the detail JSON by reportJumpRecord and reportPlanRecord.
     */
    private val timePoints = ArrayList<PerStepData>()
    /**
     * For countdown types this is the starting value the display counts down from, and it is also
     * sent as the final count. For example, 60 shows 60 at the start and 0 at the end.
     */
    private var targetScore = 60
    /**
     * For count-target types, reaching this score ends the round, and this value is reported in
     * place of currentScore. isInRange also checks it for the new-record flag.
     */
    private var playTarget = 0
    private var jumpType = 0
    private var jumpFrom = ""
    /**
     * Last score taken from the strategy. resetState sets it to -1, so report methods clamp
     * negative scores to 0 before sending.
     */
    private var currentScore = 0
    private var isNewRecord = false
    /**
     * Chosen by type in startJump. Every use goes through a safe call, so a null strategy makes
     * steps return 0 or be skipped.
     */
    private var jumpStrategy: JumpStrategy? = null
    private var stateCode = 0 // 跳绳状态值
    private var currentCount = 0 // 当前计数值
    /**
     * Although the field is named as a count, it is assigned from currentScore, so each time-point
     * delta is a score difference.
     */
    private var lastReportedCount = 0 // 上次已上报的计数值，用于计算时间点新增分数
    /**
     * Lets resetSession emit the Finished state on the main thread whatever thread calls it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Filled only by processPropsList, and only when a remind check runs.
     */
    private val propList: MutableList<SportsPropsList.ListItem> = ArrayList() // 道具数据
    private var hasTriggeredEnd = false  // 防重复触发
    private var hasReported = false  // 防重复上报
    /**
     * Its start callback and tick callback are wired by startTimer, so startTimer must run before
     * finishSession starts it.
     */
    private val countdown = CountdownTimer()
    /**
     * -1f marks "not set"; isProgressUnset checks this exact value, and resetState restores it.
     */
    private var progressRatio = -1f

    fun initialState(): SportUiStates {
        return SportUiStates()
    }

    fun getTargetScore(): Int {
        return targetScore
    }

    fun getPlanCount(): Int {
        return planCount
    }

    fun setPlanCount(value: Int) {
        planCount = value
    }

    fun getCurrentScore(): Int {
        return currentScore
    }

    fun isNewRecord(): Boolean {
        return isNewRecord
    }

    fun getCurrentCount(): Int {
        return currentCount
    }

    fun setCurrentCount(value: Int) {
        currentCount = value
    }

    fun finishSession() {
        // The limit is set to targetScore before the ticker starts, so the first tick already
        // steps against that limit.
        jumpStrategy?.setLimit(targetScore)
        countdown.start()
    }

    fun startTimer() {
        // Only registers callbacks and does not start anything: the start callback moves the UI to
        // Running and every tick runs updateScore.
        countdown.setStartCallback { setState { copy(state = ActionState.Running.instance) } }
            .setTickCallback { updateScore() }
    }

    /**
     * 跳绳计时
     */
    private fun updateScore() {
        // Plan types do no tick counting; in those types onScoreChanged ends the session instead.
        if (JumpUtils.isPlanType(jumpType)) return
        val strategy = jumpStrategy
        // The strategy's step result becomes the new count. A null strategy gives 0, which on a
        // countdown type ends the session on the first tick.
        val value = strategy?.step() ?: 0
        currentCount = value
        setState { copy(progress = ProgressState.Active(value)) }
        // Example: countdown type with targetScore 60 and currentCount 20 gives displayValue 40;
        // other types show currentCount as it is.
        val displayValue =
            if (JumpUtils.isCountdownType(jumpType)) {
                targetScore - currentCount // 倒数
            } else {
                currentCount // 正数
            }
        // Example: displayValue 40, currentScore 35, lastReportedCount 20 adds PerStepData(40, 15)
        // and moves lastReportedCount to 35. A displayValue of 0 is skipped, so a countdown's
        // final tick adds no point.
        if (displayValue % 10 == 0 && displayValue != 0) {
            val delta = currentScore - lastReportedCount // 当前分数 - 上次已经上报过的分数
            timePoints.add(PerStepData(displayValue, delta))
            lastReportedCount = currentScore
        }
        when {
            // A countdown ends when the step value reaches 0, and a time-cap type ends when it
            // reaches 600. Other values keep the round running.
            value == 0 && JumpUtils.isCountdownType(jumpType) -> resetSession()
            value == 600 && JumpUtils.isTimeCapType(jumpType) -> resetSession()
        }
    }

    fun onScoreChanged(display: Int, state: Int) {
        // In plan types, any score callback ends the session at once, and nothing below runs.
        if (JumpUtils.isPlanType(jumpType)) {
            resetSession()
            return
        }
        // The stage state is emitted only when the code changes, so repeated callbacks with the
        // same state add no UI updates.
        if (stateCode != state) {
            stateCode = state
            setState { copy(stage = StageState.Update(state)) }
        }
        val strategy = jumpStrategy
        val current = strategy?.updateValue(display)
        // The new-record flag is recomputed and emitted on every callback, and it is false when
        // there is no strategy.
        isNewRecord = jumpStrategy?.isInRange(playTarget) ?: false
        setState { copy(flag = FlagState.On(isNewRecord)) }
        val cs = currentScore
        // A score update is emitted when the value changed, or when the strategy is null, in which
        // case 0 is emitted and stored.
        if (current == null || cs != current) {
            currentScore = current ?: 0
            setState { copy(score = ScoreState.Update(current ?: 0)) }
        }
        // hasTriggeredEnd makes the end fire once per round: later callbacks that still equal
        // playTarget do not call resetSession again until resetState clears the flag.
        if (current == playTarget && JumpUtils.isCountTargetType(jumpType) && !hasTriggeredEnd) {
            hasTriggeredEnd = true
            resetSession()
        }
    }

    fun resetSession() {
        countdown.stop()
        // The ticker is stopped synchronously. The Finished state is queued on the main looper, so
        // it lands after work already queued there.
        mainHandler.post { setState { copy(state = ActionState.Finished.instance) } }
    }

    fun setEnergyFlag(isEnergy: Boolean) {
        setState { copy(flag = FlagState.On(isEnergy)) }
    }

    fun setProgress(value: Float) {
        progressRatio = value
    }

    fun getProgressRatio(): Float {
        return progressRatio
    }

    fun isProgressUnset(): Boolean {
        // True only until setProgress stores a value other than -1f.
        return progressRatio == -1f
    }

    fun applyLevel(level: Int) {
        jumpStrategy?.setLimit(level)
    }

    fun startJump(
        targetScore: Int,
        type: Int,
        playTargetVal: Int,
        jumpFrom: String,
        gtBehaviorId: String,
        gtTaskId: String,
        gtActivityId: String,
        gtTypeVal: Int,
        ropeRank: Boolean = false,
    ) {
        this.targetScore = targetScore
        this.jumpType = type
        this.playTarget = playTargetVal
        this.jumpFrom = jumpFrom
        this.gtBehaviorId = gtBehaviorId
        this.gtTaskId = gtTaskId
        this.gtActivityId = gtActivityId
        this.gtType = gtTypeVal
        this.isRopeRank = ropeRank
        // Types 2 and 5 use the DecrementCounter alias, 3 and 6 use the ThresholdCounter alias,
        // and 57 to 59 use MatchCounter. Every other type, including the listed ones, falls back
        // to ThresholdCounter, so the listed branch and else behave the same.
        jumpStrategy =
            when (type) {
                2, 5 -> Type2JumpStrategy()

                3, 6 -> Type3JumpStrategy()

                57, 58, 59 -> Type57JumpStrategy()

                1, 7, 12, 11, 4, 28 -> DefaultJumpStrategy()

                else -> DefaultJumpStrategy()
            }
    }

    fun fetchJumpPre(type: Int, sportId: Int, takePhoto: Int, noFsp: Int, chooseCode: Int) {
        // A chooseCode of 3 marks a game: the request gets a 1 flag, and the response copies the
        // rival data.
        val isGame = chooseCode == 3
        viewModelScope.launch {
            val input = SportsJumpPre.Input.buildInput(
                type,
                sportId,
                takePhoto,
                noFsp,
                chooseCode,
                if (isGame) 1 else 0
            )
            // The request goes through the cached path, and only a success listener is given, so a
            // failure leaves the UI state unchanged.
            mRepo.requestWithCache(
                input, object : Net.SuccessListener<SportsJumpPre>() {
                    override fun onResponse(response: SportsJumpPre?) {
                        onResponseJumpPre(response, isGame)
                    }
                }
            )
        }
    }

    private fun onResponseJumpPre(value: SportsJumpPre?, isGame: Boolean) {
        // A null response is ignored. Otherwise a type-1 PreModel is emitted with the energy time
        // and a PkOnlineModel, which stays empty outside game mode.
        value?.let {
            val energy = it.energyTime
            val onlineModel = PkOnlineModel()
            if (isGame) {
                val info = it.pkInfo
                onlineModel.rivalRid = info.rivalRid
                onlineModel.rivalNum = info.rivalNum
                onlineModel.rivalName = info.rivalName
                onlineModel.rivalUid = info.rivalUid
                onlineModel.rivalAvatar = info.rivalAvatar
                onlineModel.rivalDetail = info.rivalDetail
            }
            setState {
                copy(
                    model = ModelState.Success(
                        PreModel(
                            1,
                            canEnterCoin = energy,
                            pkOnline = onlineModel
                        )
                    )
                )
            }
            // The server's record value becomes the strategy limit, and this runs after the model
            // state is emitted.
            jumpStrategy?.setLimit(it.record)
        }
    }

    fun fetchQuestions(gradeId: Int, questionId: String) {
        // A gradeId of 45 uses the parameterless question request; every other value sends
        // questionId.
        if (gradeId == 45) {
            fetchKsQuestions()
        } else {
            fetchQuestions(questionId)
        }
    }

    private fun fetchKsQuestions() {
        viewModelScope.launch {
            mRepo.request(
                SportsSportKsquestions.Input.buildInput(),
                object : Net.SuccessListener<SportsSportKsquestions>() {
                    override fun onResponse(response: SportsSportKsquestions?) {
                        // A null response falls back to the bundled question JSON. In both cases a
                        // type-3 PreModel carries the JSON as ksTouchBall.
                        val json = response?.let { JsonUtils.toJson(it) }
                            ?: LocalQuestions.getQuestionJson()
                        setState {
                            copy(
                                model = ModelState.Success(
                                    PreModel(
                                        3,
                                        ksTouchBall = json
                                    )
                                )
                            )
                        }
                    }
                },
                object : Net.ErrorListener() {
                    // Errors emit nothing, so the UI keeps its previous model state.
                    override fun onErrorResponse(error: NetError?) {
                    }
                }
            )
        }
    }

    private fun fetchQuestions(localId: String) {
        viewModelScope.launch {
            mRepo.request(
                SportsSportQuestions.Input.buildInput(localId, playTarget.toLong()),
                object : Net.SuccessListener<SportsSportQuestions>() {
                    override fun onResponse(response: SportsSportQuestions?) {
                        // Here the fallback asks LocalQuestions for set 59. The request also
                        // carries playTarget widened to Long.
                        val json = response?.let { JsonUtils.toJson(it) }
                            ?: LocalQuestions.getQuestionJson(59)
                        setState {
                            copy(
                                model = ModelState.Success(
                                    PreModel(
                                        3,
                                        ksTouchBall = json
                                    )
                                )
                            )
                        }
                    }
                },
                object : Net.ErrorListener() {
                    override fun onErrorResponse(error: NetError?) {
                    }
                }
            )
        }
    }

    fun reportDetail(localId: String, list: ArrayList<TimePointData>, propId: String) {
        val detailArray = JsonArray()
        for (point in list) {
            val item = JsonObject()
            item.addProperty("timePoint", point.timePoint)
            // Negative per-point values are sent as 0; for example, a point with num -3 goes out
            // as {"timePoint": t, "num": 0}.
            item.addProperty("num", if (point.num > 0) point.num else 0)
            detailArray.add(item)
        }
        val target = targetScore
        // targetScore and the clamped planCount fill the slots where reportJumpRecord sends
        // numberScore and realRank, and the state code is sent as 0.
        val plan = if (planCount < 0) 0 else planCount
        val detailStr = detailArray.toString()
        JumpUtils.log("detail:$detailStr")
        viewModelScope.launch {
            val input = SportsJumpReport.Input.buildInput(
                jumpType, target, plan, 0, detailStr,
                localId, jumpFrom, 0, 0, JumpRouter.getSource(), JumpRouter.getEntrance(),
                0, 0, gtType, gtBehaviorId, gtTaskId, gtActivityId,
                "", propId, 0L, 0
            )
            // Sent through requestDirect with no error listener. A null response stores -1 as
            // recordId, so the result page gets id -1.
            mRepo.requestDirect(
                input, object : Net.SuccessListener<SportsJumpReport>() {
                    override fun onResponse(response: SportsJumpReport?) {
                        recordId = response?.id ?: -1
                        setState { copy(report = ReportState.Idle) }
                    }
                }
            )
        }
    }

    fun endSession(activity: Activity, gtBehaviorId: String, gtTaskId: String, gtActivityId: String, type: Int) {
        // Only type 1 posts the end report; its success and error callbacks do nothing.
        if (type == 1) {
            Net.post(
                activity, GtJumpEndReport.Input.buildInput(gtActivityId, gtTaskId, gtBehaviorId),
                object : Net.SuccessListener<GtJumpEndReport>() {
                    override fun onResponse(response: GtJumpEndReport?) {}
                },
                object : Net.ErrorListener() {
                    override fun onErrorResponse(error: NetError?) {}
                }
            )
        }
    }

    fun reportJumpRecord(
        localId: String,
        sportId: Int,
        propId: String,
        pkOnlineInfo: String = "",
        maxRank: Int = 0,
        userRank: Int = 0,
        numberScorePK: Int = 0,
    ) {
        // The flag is set before the request, so reportIfNeeded will not send a second record even
        // if this request fails.
        hasReported = true
        val detailArr = JsonArray()
        for (item in timePoints) {
            val obj = JsonObject()
            obj.addProperty("timePoint", item.timePoint)
            obj.addProperty("num", if (item.num > 0) item.num else 0)
            detailArr.add(obj)
        }
        // Countdown types report targetScore as the count, because the count ran down from it;
        // other types report currentCount.
        val numberScore = if (JumpUtils.isCountdownType(jumpType)) targetScore else currentCount
        val ninetyFiveScore = if (JumpUtils.isCountTargetType(jumpType)) playTarget else currentScore
        // currentScore is -1 right after resetState, so a report sent before any score arrives
        // carries 0.
        val rankVal = if (ninetyFiveScore < 0) 0 else ninetyFiveScore
        val detail = detailArr.toString()
        val isOnlineJump = JumpUtils.isOnlineType(jumpType)
        val isNoWeightFree = jumpType == 36
        val isPlan = !isOnlineJump && !isNoWeightFree && JumpUtils.isPlanType(jumpType)
        // Online types, type 36 and plan types send maxRank in the rank slot; all other types send
        // the clamped score. isPlan is only true when the type is neither online nor 36.
        val realRank = when {
            isOnlineJump -> maxRank
            isNoWeightFree -> maxRank
            isPlan -> maxRank
            else -> rankVal
        }
        val pkMax = when {
            isOnlineJump -> rankVal
            isNoWeightFree -> rankVal
            isPlan -> userRank
            else -> 0
        }
        // Example for an ordinary type with currentScore 120 and userRank 3: realRank 120, pkMax
        // 0, pkRank 3. For a plan type: realRank maxRank, pkMax 3, pkRank 0.
        val pkRank = if (isPlan) 0 else userRank
        viewModelScope.launch {
            val input = SportsJumpReport.Input.buildInput(
                jumpType, numberScore, realRank, stateCode, detail,
                localId, jumpFrom, sportId, pkMax, JumpRouter.getSource(), JumpRouter.getEntrance(),
                0, 0, gtType, gtBehaviorId, gtTaskId, gtActivityId,
                pkOnlineInfo, propId, numberScorePK.toLong(), pkRank
            )
            mRepo.request(
                input,
                object : Net.SuccessListener<SportsJumpReport>() {
                    override fun onResponse(response: SportsJumpReport?) {
                        // A null success response keeps the previous recordId; success and error
                        // both return the report state to Idle.
                        if (response != null) {
                            recordId = response.id
                        }
                        setState { copy(report = ReportState.Idle) }
                    }
                },
                object : Net.ErrorListener() {
                    override fun onErrorResponse(error: NetError?) {
                        setState { copy(report = ReportState.Idle) }
                    }
                }
            )
        }
    }

    fun reportPlanRecord(
        startTime: Long,
        finishTime: Long,
        isFinish: Boolean,
        localId: String,
    ) {
        val detailArray = JsonArray()
        for (point in timePoints) {
            val item = JsonObject()
            item.addProperty("timePoint", point.timePoint)
            item.addProperty("num", if (point.num > 0) point.num else 0)
            detailArray.add(item)
        }
        // The plan task id is derived from jumpType, and it, not jumpType, decides below whether
        // targetScore or currentCount is sent, and whether playTarget or currentScore is sent.
        val taskId = JumpUtils.toPlanType(jumpType)
        val finalCount = if (JumpUtils.isCountdownType(taskId)) targetScore else currentCount
        val finalScore = if (JumpUtils.isCountTargetType(taskId)) playTarget else currentScore
        // Clamped like rankVal in reportJumpRecord, so the -1 left by resetState is sent as 0.
        val finalScoreSafe = if (finalScore < 0) 0 else finalScore
        val detailJson = detailArray.toString()
        viewModelScope.launch {
            mRepo.request(
                SportsPlanReport.Input.buildInput(
                    startTime, taskId.toLong(), finishTime, finalCount.toLong(), finalScoreSafe.toLong(),
                    if (isFinish) 1 else 0, JumpRouter.getEntrance(), JumpRouter.getSource(), localId, detailJson,
                    gtType, gtBehaviorId, gtTaskId, gtActivityId
                ),
                object : Net.SuccessListener<SportsPlanReport>() {

                    override fun onResponse(response: SportsPlanReport?) {
                        // Only a non-null response updates recordId, narrowed from the response's
                        // id with toInt, and moves the report state to Idle.
                        response?.let {
                            recordId = it.id.toInt()
                            setState { copy(report = ReportState.Idle) }
                        }
                    }
                }
            )
        }
    }

    fun reportIfNeeded(
        context: Activity,
        localId: String,
        gtBehaviorId: String,
        gtTaskId: String,
        gtActivityId: String,
        type: Int,
        sportId: Int,
        propId: String,
    ) {
        // A record is sent only after more than 10 counts and only once per round. For example, a
        // count of 10 sends nothing, while 11 sends the record and the end report.
        if (currentCount > 10 && !hasReported) {
            reportJumpRecord(localId, sportId, propId)
            endSession(context, gtBehaviorId, gtTaskId, gtActivityId, type)
        }
    }

    fun uploadJumpVideo(
        sportId: Int,
        jpgPath: String?,
        mp4Path: String?,
        previewFps: Int,
        modelFps: Int,
        videoAds: Float
    ) {
        JumpUtils.log("jpgFilePath:$jpgPath,mp4FilePath:$mp4Path")
        // Uploads need the user's recording preference and two non-empty paths; otherwise the
        // method returns silently.
        if (!PreferenceUtils.getBoolean(JumpPreference.KEY_USER_ALLOW_RECORD) ||
            TextUtil.isEmpty(jpgPath) || TextUtil.isEmpty(mp4Path)) return
        val jpegFile = File(jpgPath).takeIf { it.exists() } ?: return
        val mp4File = File(mp4Path).takeIf { it.exists() } ?: return
        // The size limit is 20 * 1024 * 1024 = 20,971,520 bytes, and a video of exactly that size
        // is rejected.
        if (mp4File.length() >= 20 * 1024 * 1024) return
        val userInfo = JSONObject()
        // Serialized as a small JSON object with preview_fps and model_fps; a failure while
        // building it is printed and the upload still goes ahead.
        try { userInfo.put("preview_fps", previewFps); userInfo.put("model_fps", modelFps) }
        catch (e: Exception) { e.printStackTrace() }
        // The test-environment flag is sent as 1 or 0 alongside the quality value.
        val input = SportsJumpSetvideo.Input.buildInput(sportId, userInfo.toString(), if (JumpEnv.isTestEnv()) 1 else 0, videoAds)
        uploadVideos(input, jpegFile, mp4File)
    }

    fun uploadPlanVideo(sportId: Int, jpgPath: String?, mp4Path: String?, videoAds: Float) {
        if (!PreferenceUtils.getBoolean(JumpPreference.KEY_USER_ALLOW_RECORD) ||
            TextUtil.isEmpty(jpgPath) || TextUtil.isEmpty(mp4Path)) return
        val jpegFile = File(jpgPath).takeIf { it.exists() } ?: return
        val mp4File = File(mp4Path).takeIf { it.exists() } ?: return
        if (mp4File.length() >= 20 * 1024 * 1024) return
        val input = SportsPlanSetvideo.Input.buildInput(sportId.toLong(), videoAds)
        uploadVideos(input, jpegFile, mp4File)
    }

    fun uploadDistinguishVideo(
        context: Activity,
        recordPath: String?,
        durationS: Int,
        modelFps: Int
    ) {
        if (!PreferenceUtils.getBoolean(JumpPreference.KEY_USER_ALLOW_RECORD)) return
        // A missing file ends the call; File with the given path is built before any emptiness
        // check.
        val recordFile = File(recordPath).takeIf { it.exists() } ?: return
        val input = SportsSportDistinguishvideo.Input.buildInput(durationS, modelFps)
        // Unlike the other uploads, an empty file is refused, and a file of exactly 20,971,520
        // bytes is accepted.
        if (recordFile.length() > 20 * 1024 * 1024 || recordFile.length() <= 0) return
        // Posted straight through Net under the form field "video", outside viewModelScope, with
        // both callbacks empty.
        Net.upload(
            context, input, listOf("video"), listOf(recordFile),
            object : Net.SuccessListener<SportsSportDistinguishvideo>() {
                override fun onResponse(response: SportsSportDistinguishvideo?) {}
            },
            object : Net.ErrorListener() {
                override fun onErrorResponse(error: NetError?) {}
            }
        )
    }

    private fun uploadVideos(
        input: InputBase,
        jpegFile: File,
        mp4File: File
    ) {
        viewModelScope.launch {
            mRepo.requestWithFiles(
                input,
                listOf("img", "video"),
                listOf(jpegFile, mp4File),
                object : Net.SuccessListener<Any>() {
                    override fun onResponse(response: Any?) {
                        // Only a successful upload sends the stat event, tagged with the current
                        // type and jumpFrom; failures are dropped.
                        JumpStat.send("EUE_018", "type", jumpType.toString(), "jumpfrom", jumpFrom)
                    }
                },
                object : Net.ErrorListener() {
                    override fun onErrorResponse(error: NetError?) {}
                }
            )
        }
    }

    fun onEvent(event: BaseMvi) {
    }

    override fun providerInitState(): SportUiStates {
        return initialState()
    }

    override fun dispatchEvent(event: MviModel) {
        // The cast throws ClassCastException for any event that is not a BaseMvi, and onEvent then
        // does nothing with it.
        onEvent(event as BaseMvi)
    }

    fun resetState() {
        hasTriggeredEnd = false
        timePoints.clear()
        // The update check reads currentScore and currentCount before currentScore is overwritten
        // below, so this order must be kept.
        val isCountTarget = JumpUtils.isCountTargetType(jumpType)
        // 新纪录或本次成绩超过已有记录时，写回记录值
        val shouldUpdate = isNewRecord ||
            (isCountTarget && jumpStrategy?.getLimit() == 0 && currentCount > (jumpStrategy?.getLimit() ?: 0)) ||
            (!isCountTarget && currentScore > (jumpStrategy?.getLimit() ?: 0))
        // Example for a non-count-target type: limit 80 and currentScore 95 make the limit 95. For
        // count-target types, the new limit is currentCount instead.
        if (shouldUpdate) {
            jumpStrategy?.setLimit(if (JumpUtils.isCountTargetType(jumpType)) currentCount else currentScore)
        }
        // currentCount is left as it is here; only the score, state code, flags, time points and
        // record id are reset.
        currentScore = -1
        stateCode = 0
        setState { copy(state = ActionState.Idle.instance) }
        hasReported = false
        lastReportedCount = 0
        recordId = 0
        progressRatio = -1f
    }

    /**
     * The backing list itself is returned as a read-only List, so callers see later clears and
     * refills by processPropsList.
     */
    fun getPropList(): List<SportsPropsList.ListItem> = propList

    fun pauseTimer() = countdown.pause()

    fun pauseSession() {
        pauseTimer()
    }

    fun resumeTimer() = countdown.resume()
    fun resumeSession() {
        resumeTimer()
    }

    /**
     * 停止计时并清除计时回调。
     */
    fun releaseTimer() {
        countdown.stop()
        // Clearing both callbacks drops the ticker's lambdas, which call back into this view
        // model; startTimer must run again before ticks reach updateScore.
        countdown.setStartCallback(null)
        countdown.setTickCallback(null)
    }

    fun getJumpLevel(): Int {
        return jumpStrategy?.getLimit() ?: 0
    }

    fun fetchProps(isPkMode: Boolean) {
        viewModelScope.launch {
            mRepo.request(
                SportsPropsList.Input.buildInput(jumpType),
                object : Net.SuccessListener<SportsPropsList>() {
                    override fun onResponse(response: SportsPropsList?) {
                        onResponsePropsList(response, isPkMode)
                    }
                }
            )
        }
    }

    fun wearProp(context: Activity, propId: Int, category: Int) {
        viewModelScope.launch {
            mRepo.request(
                SportsPropsShow.Input.buildInput(propId, category),
                object : Net.SuccessListener<SportsPropsShow>() {
                    override fun onResponse(response: SportsPropsShow?) {
                        // Only a null response is logged; a non-null response changes no state.
                        if (response == null) {
                            JumpUtils.log("\u4f69\u6234\u9053\u5177\u5931\u8d25, propId:$propId category: $category")
                        }
                    }
                }
            )
        }
    }

    private fun onResponsePropsList(value: SportsPropsList?, isPkMode: Boolean) {
        value?.let {
            val hasProp = it.list.size > 0
            // Remind checks, and with them the propList refresh, happen only outside dynamic mode
            // and only when the list is non-empty.
            if (!DyHelper.isDynamic() && hasProp) {
                val needShowRemind = processPropsList(it)
                setState { copy(remind = RemindState.Update(needShowRemind)) }
            }
            val model = PreModel(2)
            model.hasSceneData = hasProp
            // The scene is the first category-1 prop that is both shown and owned; with no match,
            // sceneModel keeps whatever PreModel(2) sets.
            it.list.firstOrNull { p -> p.isShow == 1 && p.isHave == 1 && p.category == 1 }
                ?.let { p ->
                    model.sceneModel =
                        JumpScene(
                            sceneId = p.propId,
                            sceneName = p.name,
                            sceneImg = p.img,
                            sceneCoverImg = p.banner,
                            sceneHave = p.isHave == 1,
                            sceneCategory = p.category,
                            sceneSubCategory = p.subCategory,
                            sceneIsWear = p.isShow == 1,
                            sceneRule = p.rule,
                        )
                }
            // In PK mode, props whose names JumpUtils excludes are removed before the first shown
            // and owned category-2 prop is picked as the effect.
            it.list.filter { p -> !(JumpUtils.isExcludedInPk(p.name) && isPkMode) }
                .firstOrNull { p -> p.isShow == 1 && p.isHave == 1 && p.category == 2 }
                ?.let { p ->
                    model.effectModel =
                        JumpScene(
                            sceneId = p.propId,
                            sceneName = p.name,
                            sceneImg = p.img,
                            sceneCoverImg = p.banner,
                            sceneHave = p.isHave == 1,
                            sceneCategory = p.category,
                            sceneSubCategory = p.subCategory,
                            sceneIsWear = p.isShow == 1,
                            sceneRule = p.rule
                        )
                }
            setState { copy(model = ModelState.Success(model)) }
        }
    }

    private fun processPropsList(value: SportsPropsList): Boolean {
        val incomePropIds = value.list.map { it.propId }
        // On the first load all incoming ids are saved as the baseline and no remind is shown;
        // propList is not filled on that call.
        if (SceneIdStore.isFirstLoad()) {
            SceneIdStore.markLoaded()
            SceneIdStore.saveLocalSceneIds(incomePropIds)
            return false
        }
        val localPropIds = SceneIdStore.getNewSceneIds()
        // Example: incoming [1, 2, 3] and stored [1, 2] give new ids [3], so the remind shows and
        // [3] is saved. Incoming [1, 2] with stored [1, 2] shows nothing.
        val newPropIds = incomePropIds - localPropIds.toSet()
        // Differing sizes alone trigger the remind. For example, incoming [1, 2] against stored
        // [1, 2, 3] gives no new ids but still returns true and saves an empty list.
        val needShowRemind = !(incomePropIds.size == localPropIds.size && newPropIds.isEmpty())
        if (needShowRemind) {
            SceneIdStore.saveNewSceneIds(newPropIds)
        }
        // The list is replaced wholesale, so earlier props never linger.
        propList.clear()
        propList.addAll(value.list)
        return needShowRemind
    }

    /**
     * 打开跳绳结果页
     */
    fun openResultPage(
        context: Activity,
        model: SportSceneModel? = null,
    ) {
        val params = "gttype=$gtType&gtbehaviorId=$gtBehaviorId&gttaskId=$gtTaskId&gtactivityId=$gtActivityId"
        // Game mode routes to the counting result page; otherwise touch-ball scenes and all other
        // cases get their own pages, with isNewRecord and the rope-rank flag as 1 or 0. Every
        // route carries the gt parameters, recordId and jumpFrom.
        val url = if (model?.isGameMode() == true) {
            "zyb://sport/page/counting-result?ZybHideTitle=1&webviewFrameNotAdapterIphoneX=1&ZybScreenFull=1&hideNativeTitleBar=1&landscapeType=1&$params&id=$recordId&jumpfrom=$jumpFrom"
        } else {
            val ropeRank = if (isRopeRank) 1 else 0
            val page = if (model != null && model.isTouchBall()) {
                "zyb://bf-sport-v3/page/special-forces-result/index?landscapeType=1"
            } else {
                "zyb://sport/page/jumpRecordDetail?"
            }
            "$page&ZybHideTitle=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1&ZybScreenFull=1&$params&id=$recordId&isNewRecord=$isNewRecord&isRopeRank=$ropeRank&jumpfrom=$jumpFrom"
        }
        JumpRouter.openUrl(context, url)
        // The current activity is finished right after the route opens, so the result page
        // replaces the workout screen.
        context.finish()
    }

    fun getRecordId(): Int {
        return recordId
    }


    // ---- dynamic workout (JumpDyBaseActivity): the same session under the names it calls ----
    private var sessionStartMillis = 0L

    fun init(
        time: Int, type: Int, count: Int, jumpFrom: String,
        behaviorId: String, taskId: String, activityId: String, gtType: Int
    ) {
        // Marks the start time that getCurrentTime measures from; it stays 0 until init runs, so
        // the elapsed time reads 0 before then.
        sessionStartMillis = System.currentTimeMillis()
        // Count modes pass count as the target, other modes pass time; count is always passed as
        // playTarget, and ropeRank keeps its false default.
        startJump(if (JumpUtils.isCountMode(type)) count else time, type, count, jumpFrom, behaviorId, taskId, activityId, gtType)
    }

    fun loadScene(type: Int, time: Int, count: Int, takePhoto: Int, noFsp: Int) {
        // time and count are not forwarded; sportId 0 and chooseCode 0 mean no game request and no
        // rival data, and props load in non-PK mode.
        fetchJumpPre(type, 0, takePhoto, noFsp, 0)
        fetchProps(false)
    }

    /**
     * The state argument is passed as durationS and type as modelFps.
     */
    fun uploadPreviewVideo(context: Activity, path: String, state: Int, type: Int) =
        uploadDistinguishVideo(context, path, state, type)

    fun setBreakRecord(isBreak: Boolean) {
        // Overwrites the flag that onScoreChanged otherwise derives from isInRange; the next score
        // callback replaces it again.
        isNewRecord = isBreak
    }

    fun setBestRecord(best: Int) {
        jumpStrategy?.setLimit(best)
    }

    fun getHistoryRecord(): Int = jumpStrategy?.getLimit() ?: 0

    /** Seconds since init. */
    fun getCurrentTime(): Int =
        if (sessionStartMillis == 0L) 0 else ((System.currentTimeMillis() - sessionStartMillis) / 1000).toInt()

    fun updateCount(count: Int) {
        setCurrentCount(count)
        // Unlike onScoreChanged, the strategy's result is discarded here and no score, flag or
        // stage state is emitted.
        jumpStrategy?.updateValue(count)
    }

    /** The per-period scores go out as the record's time-point detail. */
    fun uploadWorkoutRate(localId: String, rates: ArrayList<WorkoutRate>, sceneIds: String) =
        reportDetail(localId, ArrayList(rates.map { TimePointData(it.timePoint, it.score) }), sceneIds)

    /**
     * Sends the end report only when gtType is 1, through endSession.
     */
    fun reportTask(activity: Activity, behaviorId: String, taskId: String, activityId: String, gtType: Int) =
        endSession(activity, behaviorId, taskId, activityId, gtType)

    /** The server's record id once the record was reported, -1 before. */
    fun getRecordIndex(): Int = if (hasReported) recordId else -1

    /** Sends the record's image and video, with the dark share as the video's quality value. */
    fun saveResult(recordIndex: Int, jpgPath: String?, mp4Path: String?, count: Int, time: Int, darkSinceScore: Float) {
        // The count is only raised, never lowered. For example, currentCount 50 with count 48
        // stays 50, which matters for reportIfNeeded's threshold.
        if (currentCount < count) setCurrentCount(count)
        // recordIndex is sent as the sport id, and both fps values go out as 0.
        uploadJumpVideo(recordIndex, jpgPath, mp4Path, 0, 0, darkSinceScore)
    }
}

