/*
 * Runs one jump session for the UI. startJump stores the settings and picks a JumpStrategy from
 * jumpType. startTimer hooks JumpTimer so that each tick runs tickCountdown, and updateScore feeds
 * in live counts. Every 10 units, tickCountdown records a count delta in scorePoints, and it can
 * end the run through postScoreUpdate, which cancels the timer and posts Result and then End to
 * sceneState on the main looper. reportJumpRecord sends the points and counters; its response
 * fills recordId and, when endFlag is 1, pushes a score to scoreFlow. resetJump saves a record if
 * one is earned and clears per-session state before the next run.
 */
package com.dradenor.jump.viewmodel

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.stat.StatisticsHelper
import com.baidu.homework.common.utils.PreferenceUtils
import com.baidu.homework.common.utils.TextUtil
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dradenor.jump.JumpPreference
import com.dradenor.jump.JumpTimer
import com.dradenor.jump.models.GtJumpEndReport
import com.dradenor.jump.models.JumpScene
import com.dradenor.jump.models.SportsJumpPre
import com.dradenor.jump.models.SportsJumpReport
import com.dradenor.jump.models.SportsJumpSetvideo
import com.dradenor.jump.models.SportsSportDistinguishvideo
import com.dradenor.jump.models.SportsSportProplist
import com.dradenor.jump.router.JumpRouter
import com.dradenor.jump.strategy.BackwardJumpStrategy
import com.dradenor.jump.strategy.DefaultJumpStrategy
import com.dradenor.jump.strategy.JumpStrategy
import com.dradenor.jump.strategy.SportsJumpStrategy
import com.dradenor.jump.utils.JumpModeUtils
import com.dradenor.jump.utils.JumpVideoConfig
import com.dradenor.jump.utils.PropListHelper
import java.io.File
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

class JumpViewModel : ViewModel() {
    /**
     * One timer is reused across sessions: pauseJump starts it, postScoreUpdate cancels it, and
     * release detaches its callbacks.
     */
    private val timer: JumpTimer = JumpTimer()
    /**
     * Posting to the main looper applies the Result and End changes in postScoreUpdate in order on
     * the main thread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Filled by tickCountdown, serialized to timePoint JSON by reportJumpRecord, and emptied by
     * resetJump.
     */
    private val scorePoints: MutableList<ScorePoint> = ArrayList()

    /**
     * Null until startJump runs, so every use is null-safe and falls back to time 0, count 0 or no
     * record.
     */
    private var jumpStrategy: JumpStrategy? = null

    /**
     * Lets reaching the target end a target-mode session only once; resetJump clears it.
     */
    private var scoreSynced: Boolean = false

    private var jumpType = 0
    /**
     * Set by reportJumpRecord and cleared by finishReset, so reportGtJumpEndIfNeeded reports at
     * most once per session.
     */
    private var hasReported = false
    /**
     * The jumpCount at the previous sample, so each ScorePoint holds only the jumps added in its
     * interval.
     */
    private var lastSampleCount = 0
    private var jumpTarget = 0
    private var jumpFrom = ""
    private var totalTime = 60

    /**
     * -1 means no count has arrived yet; finishReset restores it.
     */
    private val jumpCount = MutableStateFlow(-1)

    // 外部只读暴露
    val jumpCountFlow: StateFlow<Int> = jumpCount

    private val pxScore = MutableStateFlow(0)
    val pxScoreFlow: StateFlow<Int> = pxScore

    private val timeCounter = MutableStateFlow(0)
    val timeCounterFlow: StateFlow<Int> = timeCounter

    private val isFinished = MutableStateFlow(false)
    val isFinishedFlow: StateFlow<Boolean> = isFinished

    private val recordId = MutableStateFlow(0)
    val recordIdFlow: StateFlow<Int> = recordId

    private val sceneState = MutableStateFlow<SceneState>(SceneState.Idle)
    val sceneStateFlow: StateFlow<SceneState> = sceneState

    /**
     * A default Channel is a rendezvous channel, so each send in viewModelScope suspends until a
     * collector takes the value, and each value reaches only one collector.
     */
    private val eventChannel = Channel<Event>()
    val eventFlow: Flow<Event> = eventChannel.receiveAsFlow()

    private val scoreChannel = Channel<Int>()
    val scoreFlow: Flow<Int> = scoreChannel.receiveAsFlow()

    /**
     * Calling this again replaces the strategy but leaves counters and samples untouched;
     * resetJump is what clears them.
     */
    fun startJump(totalTime: Int, jumpType: Int, jumpTarget: Int, jumpFrom: String) {

        this.totalTime = totalTime
        this.jumpType = jumpType
        this.jumpTarget = jumpTarget
        this.jumpFrom = jumpFrom

        jumpStrategy = when (jumpType) {
            2, 5 -> SportsJumpStrategy()
            3, 6 -> BackwardJumpStrategy()
            else -> DefaultJumpStrategy()
        }
    }

    /**
     * Uploads the file as field "video" only when the user allows recording and the file exists
     * with a length above 0 and at most 0x1400000 bytes; both listeners ignore the result.
     */
    fun distinguishVideo(
        context: Activity,
        filePath: String?,
        type: Int,
        adopted: Int,
    ) {

        if (!PreferenceUtils.getBoolean(JumpPreference.KEY_USER_ALLOW_RECORD)) {
            return
        }

        val originFile = filePath?.let { File(it) }?.takeIf { it.exists() } ?: return
        val input = SportsSportDistinguishvideo.Input.buildInput(type, adopted)
        if (originFile.length() > 0x1400000 || originFile.length() <= 0) {
            return
        }
        Net.upload(context, input, listOf("video"), listOf(originFile),
            DistinguishVideoResponseListener(),
            DistinguishVideoErrorListener()
        )
    }


    /**
     * Sends the original file as "img" and the changed file as "video", together with an fps JSON
     * string and the JumpVideoConfig flag as 1 or 0. It returns early when recording is not
     * allowed or either path is empty.
     */
    fun setVideo(
        context: Activity,
        recordId: Int,
        originFilePath: String?,
        changedFilePath: String?,
        previewFps: Int,
        modelFps: Int
    ) {


        if (!PreferenceUtils.getBoolean(JumpPreference.KEY_USER_ALLOW_RECORD)) {
            return
        }
        //        本地文件
        if (TextUtil.isEmpty(originFilePath) || TextUtil.isEmpty(changedFilePath)) {
            return
        }
        // takeIf yields null for a missing file, and that null is passed into the upload list
        // unchanged.
        val originFile = File(originFilePath).takeIf { it.exists() }
        val changedFile = File(changedFilePath).takeIf { it.exists() }
        // A missing changed file counts as length 0. Unlike distinguishVideo, a file of exactly
        // 0x1400000 bytes is rejected here.
        if ((changedFile?.length() ?: 0L) >= 0x1400000) {
            return
        }

        // Produces a string such as {"preview_fps":30,"model_fps":15} for the upload input.
        val fps = JSONObject()
        try {
            fps.put("preview_fps", previewFps)
            fps.put("model_fps", modelFps)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val input = SportsJumpSetvideo.Input.buildInput(
            recordId, fps.toString(), if (JumpVideoConfig.isEnabled()) 1 else 0
        )
        Net.upload(context, input, listOf("img", "video"), listOf(originFile, changedFile),
            object : Net.SuccessListener<SportsJumpSetvideo>() {
                override fun onResponse(response: SportsJumpSetvideo?) {
                    onSetVideoResponse(response)
                }
            },
            SetVideoErrorListener()
        )
    }

    /**
     * The response body is not read; only a statistics event tagged with the current jumpType is
     * logged.
     */
    private fun onSetVideoResponse(response: SportsJumpSetvideo?) {
        StatisticsHelper.onEvent(
            "EUE_018", "type", jumpType.toString()
        )
    }

    /**
     * Reads recordId and isFinished at call time, so the detail URL only carries a real id after a
     * report response has arrived. For example, id 42 and finished true add
     * id=42&isNewRecord=true. The hike URL uses neither value, and the activity is finished right
     * after opening the route.
     */
    fun openRecordPage(context: Activity, isHikeJump: Boolean) {
        val id = recordId.value
        val isNew = isFinished.value
        val url =
            if (isHikeJump) "demoapp://sport/page/physicalReport?ZybHideTitle=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&hideNativeTitleBar=1"
            else "demoapp://sport/page/jumpRecordDetail?ZybHideTitle=1&hideNativeTitleBar=1&ZybScreenFull=1&webviewFrameNotAdapterIphoneX=1&id=$id&isNewRecord=$isNew"
        JumpRouter.openUrl(context, url)
        context.finish()
    }

    fun requestJumpPre(
        context: Activity,
        courseId: Int,
        unitId: Int,
        operateId: Int,
    ) {
        val input = SportsJumpPre.Input.buildInput(courseId, unitId, operateId)
        Net.post(context, input,
            object : Net.SuccessListener<SportsJumpPre>() {
                override fun onResponse(response: SportsJumpPre?) {
                    onPreResponse(response)
                }
            },
            PreRequestErrorListener()
        )
    }

    /**
     * A null response does nothing. Otherwise it queues Event 1 with the name and avatar, then
     * stores the server record in the strategy, which updateScore and resetJump later compare
     * against. Because the send is launched, saveRecord can run before the event is received.
     */
    private fun onPreResponse(preData: SportsJumpPre?) {
        if (preData == null) return
        val record = preData.record
        val avatar = preData.avatar
        val uName = preData.uname
        viewModelScope.launch {
            // 通过 Channel 发送用户信息事件
            eventChannel.send(Event(1, uName, avatar))
        }
        jumpStrategy?.saveRecord(record)
    }

    fun requestSceneList(context: Activity, type: Int, operateId: Int) {
        val input = SportsSportProplist.Input.buildInput(type)
        Net.post(context, input,
            object : Net.SuccessListener<SportsSportProplist>() {
                override fun onResponse(response: SportsSportProplist?) {
                    onProplistResponse(response, operateId)
                }
            },
            PropListErrorListener()
        )
    }

    /**
     * An empty list or no entry whose id equals operateId sends nothing. Otherwise the match
     * becomes Event 2, with hasGot 1 mapped to true and any other value to false.
     */
    private fun onProplistResponse(response: SportsSportProplist?, operateId: Int) {
        // 判空
        if (response == null || response.propList.size <= 0) return

        // 查找目标场景项
        val model = response.propList.firstOrNull { it.id == operateId } ?: return

        viewModelScope.launch {

            val face = model.mode
            val isGot = model.hasGot == 1
            val item = JumpScene(
                id = model.id,
                mode = face,
                img = model.img,
                hasGot = isGot,
            )
            eventChannel.send(Event(2, scene = item))
        }
    }

    /**
     * Sends the end report only when endFlag is 1; both the response and the error are ignored.
     */
    fun reportGtJumpEnd(
        activity: Activity,
        gtBehaviorId: String,
        gtTaskId: String,
        gtActivityId: String,
        endFlag: Int
    ) {
        if (endFlag != 1) return
        val input =
            GtJumpEndReport.Input.buildInput(gtActivityId, gtTaskId, gtBehaviorId)
        Net.post(
            activity,
            input,
            GtJumpEndResponseListener(),
            GtJumpEndErrorListener()
        )
    }

    /**
     * Proceeds only when timeCounter is above 10 and nothing was reported this session: 10
     * returns, 11 goes on. The type argument fills reportJumpRecord's endFlag slot, with extraNum
     * 0.
     */
    fun reportGtJumpEndIfNeeded(
        context: Activity,
        localId: String,
        gtBehaviorId: String,
        gtTaskId: String,
        gtActivityId: String,
        endFlag: Int,
        type: Int
    ) {
        if (timeCounter.value <= 10 || hasReported) return
        reportJumpRecord(context, localId, type, 0)
        reportGtJumpEnd(context, gtBehaviorId, gtTaskId, gtActivityId, endFlag)
    }

    fun reportJumpRecord(context: Activity, localId: String, endFlag: Int, extraNum: Int = 0) {

        // Set before sending, so even a failed request blocks reportGtJumpEndIfNeeded until
        // finishReset runs.
        hasReported = true

        val jsonArray = JsonArray()
        for (point in scorePoints) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("timePoint", point.timePoint)
            jsonObject.addProperty("num", point.num)
            jsonArray.add(jsonObject)
        }


        // Countdown modes report the configured totalTime and others the elapsed timeCounter.
        // Target modes report jumpTarget as num, and others the live jumpCount.
        val hasTime = when {
            JumpModeUtils.isCountdownMode(jumpType) -> totalTime
            else -> timeCounter.value
        }
        var num = when {
            JumpModeUtils.isTargetMode(jumpType) -> jumpTarget
            else -> jumpCount.value
        }

        val timePointJson = jsonArray.toString()
        // 类型 12 时，原成绩单独上报，num 使用传入值
        val targetNum: Int
        // Example: if num is 80 and extraNum is 30, type 12 sends targetNum 80 and num 30; every
        // other type sends targetNum 0.
        if (jumpType == 12) {
            targetNum = num
            num = extraNum
        } else {
            targetNum = 0
        }
        Net.post(
            context,
            SportsJumpReport.Input.buildInput(
                jumpType,
                hasTime,
                num,
                pxScore.value,
                timePointJson,
                localId,
                jumpFrom,
                endFlag,
                targetNum,
                JumpRouter.getFromPage(),
                JumpRouter.getFromChannel()
            ),
            object : Net.SuccessListener<SportsJumpReport>() {
                override fun onResponse(response: SportsJumpReport) {
                    onReportResponse(response, endFlag)
                }
            },
            ReportErrorListener(endFlag)
        )
    }

    /**
     * Keeps the server id for openRecordPage. Only final reports (endFlag 1) push the server
     * pxScore, converted with toInt(), to scoreFlow.
     */
    private fun onReportResponse(response: SportsJumpReport, endFlag: Int) {
        recordId.value = response.id
        if (endFlag == 1) {
            syncScoreData(response.pxScore.toInt())
        }
    }

    /**
     * Saves a record when the session is finished, or in target mode when the stored record is 0
     * and timeCounter is above it, or otherwise when jumpCount beats the record. Target modes save
     * time and others save count; for example, record 50 and jumpCount 62 saves 62. timeCounter
     * and isFinished keep their values afterwards.
     */
    fun resetJump() {
        // 重置上传标记
        scoreSynced = false
        // 清空得分点数据
        scorePoints.clear()
        // A local copy lets the compiler smart-cast the nullable strategy inside the condition.
        val strategy = jumpStrategy
        val isTargetMode = JumpModeUtils.isTargetMode(jumpType)
        // 已完成，或成绩超过已有纪录时保存成绩
        val shouldSave = isFinished.value ||
            (isTargetMode && strategy != null && strategy.getRecord() == 0 && timeCounter.value > strategy.getRecord()) ||
            (!isTargetMode && jumpCount.value > (strategy?.getRecord() ?: 0))
        if (shouldSave) {
            jumpStrategy?.saveRecord(if (isTargetMode) timeCounter.value else jumpCount.value)
        }
        finishReset()
    }

    private fun finishReset() {
        jumpCount.value = -1
        pxScore.value = 0
        // 清空场景选择状态
        sceneState.value = SceneState.Idle
        hasReported = false
        // 重置采样计数
        lastSampleCount = 0
    }

    fun startMonitoring() {
        timer.resume()
    }

    fun pauseMonitoring() {
        timer.pause()
    }

    /**
     * Same as startMonitoring, just as stopMonitoring is the same as pauseMonitoring.
     */
    fun resumeMonitoring() {
        startMonitoring()
    }

    fun stopMonitoring() {
        pauseMonitoring()
    }

    /**
     * Cancels the timer, then replaces its start and tick callbacks with null.
     */
    fun release() {
        timer.cancel()
        timer.onStart(null)
        timer.onTick(null)
    }

    /**
     * Prepares the strategy for totalTime, then starts the timer, whose callbacks come from
     * startTimer.
     */
    fun pauseJump() {
        jumpStrategy?.prepare(totalTime)
        timer.start()
    }

    fun startTimer() {
        // onStart returns the timer, which is chained to set onTick. Starting switches sceneState
        // to Running, and each tick runs tickCountdown.
        val gjTimer = timer.onStart { sceneState.value = SceneState.Running }
        gjTimer.onTick { tickCountdown() }
    }

    private fun tickCountdown() {
        val strategy = jumpStrategy
        val currentCount = strategy?.currentTime()
        // Without a strategy the time is 0.
        timeCounter.value = currentCount ?: 0

        // Countdown modes turn remaining time into elapsed time: with totalTime 60 and a strategy
        // time of 40, value is 20.
        val value = when {
            JumpModeUtils.isCountdownMode(jumpType) -> totalTime - timeCounter.value
            else -> timeCounter.value
        }

        // 每隔 10 记录一次区间计数
        if (value % 10 == 0 && value != 0) {
            // Example: jumpCount 35 at 10 and 70 at 20 gives points (10,35) and (20,35). A count
            // still at -1 gives a diff of -1.
            val diff = jumpCount.value - lastSampleCount
            val point = ScorePoint(value, diff)
            lastSampleCount = jumpCount.value
            scorePoints.add(point)
        }

        when {
            // 倒计时结束
            (currentCount != null && currentCount == 0 && JumpModeUtils.isCountdownMode(jumpType)) -> {
                postScoreUpdate(totalTime)
            }

            // 达到计时上限
            (currentCount != null && currentCount == 600 && JumpModeUtils.hasTimeLimit(jumpType)) -> {
                postScoreUpdate()
            }

            else -> Unit
        }
    }

    /**
     * The defaults are read at call time. StateFlow conflates values, so a collector that lags
     * behind may see only End and miss Result.
     */
    fun postScoreUpdate(
        currentTime: Int = timeCounter.value,
        realCount: Int = jumpCount.value
    ) {
        timer.cancel()
        mainHandler.post { sceneState.value = SceneState.Result(currentTime, realCount) }
        mainHandler.post { sceneState.value = SceneState.End }
    }

    /**
     * Stores the caller's count as pxScore, then recomputes jumpCount from the strategy for
     * currentTime (0 without one). The local realCount shadows the parameter from that point on.
     */
    fun updateScore(currentTime: Int, realCount: Int) {
        // 更新计分器数据
        if (pxScore.value != realCount) {
            pxScore.value = realCount
        }
        val realCount = jumpStrategy?.calculateCount(currentTime)
        val countDataValue = jumpCount.value
        if (realCount == null || countDataValue != realCount) {
            jumpCount.value = realCount ?: 0
        }

        // Recomputed on every call from the strategy's isNewRecord against jumpTarget.
        isFinished.value = jumpStrategy?.isNewRecord(jumpTarget) ?: false
        // 达到目标个数时自动结束（仅一次）
        if (realCount != null && realCount == jumpTarget) {
            // Example: target 100 and a strategy count of 100 post the result once with realCount
            // 100; later calls skip it because scoreSynced is set.
            if (JumpModeUtils.isTargetMode(jumpType) && !scoreSynced) {
                scoreSynced = true
                postScoreUpdate(realCount = jumpTarget)
            }
        }
    }

    /**
     * 通过 Channel 分发成绩数据
     * @param score 成绩数值，请求失败时为 -1
     */
    fun syncScoreData(score: Int) {
        // Launched so that non-suspending callers such as network listeners can send; it waits
        // until scoreFlow is collected.
        viewModelScope.launch {
            scoreChannel.send(score)
        }
    }

    private class PreRequestErrorListener : Net.ErrorListener() {
        override fun onErrorResponse(error: NetError?) {
        }
    }

    /**
     * On failure, only the prop-list helper state is reset to 0.
     */
    private class PropListErrorListener : Net.ErrorListener() {
        override fun onErrorResponse(error: NetError?) {
            PropListHelper.setState(0)
        }
    }

    /**
     * An inner class so it can reach syncScoreData. Only final reports emit -1, matching the
     * failure value in syncScoreData's doc.
     */
    private inner class ReportErrorListener(
        val endFlag: Int
    ) : Net.ErrorListener() {
        override fun onErrorResponse(error: NetError?) {
            if (endFlag == 1) syncScoreData(-1)
        }
    }

    private class GtJumpEndResponseListener : Net.SuccessListener<GtJumpEndReport>() {
        override fun onResponse(data: GtJumpEndReport?) {
        }
    }

    private class GtJumpEndErrorListener : Net.ErrorListener() {
        override fun onErrorResponse(error: NetError?) {
        }
    }

    private class SetVideoErrorListener : Net.ErrorListener() {
        override fun onErrorResponse(error: NetError?) {
            // 什么也不做
        }
    }

    private class DistinguishVideoResponseListener : Net.SuccessListener<SportsSportDistinguishvideo>() {
        override fun onResponse(data: SportsSportDistinguishvideo?) {
        }
    }

    private class DistinguishVideoErrorListener : Net.ErrorListener() {
        override fun onErrorResponse(error: NetError?) {
        }
    }
}
