/*
 * Shows the rest screen between the actions of a training plan: the current action's title, its
 * position, a video, a voice prompt and a rest countdown. requestData loads the plan into mModels,
 * and requestNext moves the shared curIndex forward; both then rebuild the screen through
 * processRestData for the action at curIndex. Voice and countdown start through preparePlay,
 * either when the video reports prepared within three seconds or when delayPayRun fires. The
 * stored callback receives the action's data when the countdown ends or when skip is tapped, and
 * hasInvoke stops the countdown path once skip has already fired it. Call destroy to release both
 * players.
 */
package com.dradenor.jump.views

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.media.AudioManager
import android.media.MediaPlayer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.baidu.homework.common.net.NetCallbacks
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.utils.NumberParser
import com.dradenor.jump.R
import com.dradenor.jump.SoundPoolManager
import com.dradenor.jump.models.SportsPlanList
import com.dradenor.jump.utils.EventReporter
import com.dradenor.jump.utils.SportTypeUtils
import com.dradenor.lib_sport_player.PlayStateListener
import com.dradenor.lib_sport_player.PlayerConfig
import com.dradenor.lib_sport_player.SportPlayerController
import com.dueeeke.videoplayer.player.VideoView
import java.util.concurrent.atomic.AtomicInteger

class JumpRestView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    //模块参数
    private var mVideoPlayerClient: SportPlayerController? = null
    /**
     * Set by requestData or requestNext and called positionally with the mapped type, time, count,
     * record, name, progressTip and smallVideo, so requestNext's sixth parameter also receives
     * progressTip.
     */
    private var mFunCallback: ((type: Int, time: Int, count: Int, record: Int, nextName: String, curAction: String,smallVideo: String?) -> Unit)? =
        null
    private var sportId: Int = 0
    /**
     * Zero-based position in mModels. Only requestNext increments it, and requestData does not
     * reset it.
     */
    private val curIndex: AtomicInteger = AtomicInteger(0)
    var trainId = 0L
        private set
    var isShow = false //是否处于显示状态
        private set
    var isEnd = false //是否是结尾
        private set
    /**
     * Reset to false on each request and set to true by skip, so a countdown that ends later does
     * not call the callback a second time.
     */
    private var hasInvoke = false //流程流转是否已执行
    private val mModels = ArrayList<TrainModel>()
    private var jumpFrom = ""
    /**
     * True from the moment delayPayRun is posted until the prepared event or the runnable consumes
     * it, so preparePlay runs once per action.
     */
    private var isInThreeSecond = true //是否在三秒内
    /**
     * Holds the text of the position, for example "2/5", and is also passed to the callback.
     */
    private var progressTip = ""

    //UI元素
    private val videoContainer: FrameLayout
    private val mTimeView: JumpRestTimeView
    private val mProgressView: JumpRestProgressView
    private val mTvSkip: TextView
    private val mTvTitle: TextView
    private val tvProgressTip: TextView

    init {
        // The layout must be inflated before the findViewById lookups below can find anything.
        View.inflate(context, R.layout.jump_rest_view, this)
        videoContainer = findViewById(R.id.acfi_video_view)
        mTimeView = findViewById(R.id.rest_time_view)
        mProgressView = findViewById(R.id.rest_progress_view)
        mTvSkip = findViewById(R.id.tv_skip)
        mTvTitle = findViewById(R.id.tv_title)
        tvProgressTip = findViewById(R.id.tv_progress_tip)
        val nunito = Typeface.createFromAsset(context.assets, "font/nunito_black.ttf")
        tvProgressTip.typeface = Typeface.create(nunito, Typeface.BOLD)
        // hasInvoke is set first, which turns the countdown's later completion into a no-op.
        // Pending sounds are then stopped before the callback fires.
        mTvSkip.setOnClickListener {
            hasInvoke = true
            stopSoundBySkip()
            EventReporter.reportEvent("FUQ_001","jumpfrom",jumpFrom,"index",getIndex().toString())
            invokeSportInfo()
        }
    }

    /**
     * 获取休息页面数据
     */
    fun requestData(
        sportId: String,
        jumpFrom: String,
        continueFunc: (
            type: Int,
            time: Int,
            count: Int,
            record: Int,
            nextName: String,
            curAction: String,
            smallVideo: String?,
        ) -> Unit
    ) {
        // Each new request clears the flags so the callback can fire again for this rest period.
        isShow = true
        hasInvoke = false
        this.mFunCallback = continueFunc
        this.jumpFrom = jumpFrom
        this.sportId = NumberParser.parseIntSafe(sportId)
        val input = SportsPlanList.Input.buildInput(NumberParser.parseLongSafe(sportId))
        NetCallbacks.request(context, input, object : NetCallbacks.ResponseListener<Any?>() {
            override fun onResponse(obj: Any?) {
                // An unchecked cast: a response of another type would throw here.
                handleResponse(obj as SportsPlanList?)
            }

            private fun handleResponse(data: SportsPlanList?) {
                // When there is no data, the host activity is finished if the context is an
                // Activity, and the FUQ_002 event below is still reported.
                if (data == null) {
                    (context as? Activity)?.finish()
                }
                data?.run {
                    // Cleared first so a repeated request rebuilds the list and does not append to
                    // it.
                    mModels.clear()
                    trainId = rid
                    planContent.forEach {
                        mModels.add(
                            TrainModel(
                                it.type.toInt(),
                                it.type.toInt(),
                                it.name,
                                it.time.toInt(),
                                it.count.toInt(),
                                it.bestRecord.toInt(),
                                it.video,
                                it.restTime.toInt(),
                                it.voice,
                                if(supportMultiScreen==1)it.smallVideo?:"" else ""
                            )
                        )
                    }
                    // A plan with one action or none is marked as ended right away.
                    if (mModels.size <= 1) {
                        isEnd = true //只有一组动作时直接标记结束
                    }
                    processRestData() //解析休息视频数据
                }
                EventReporter.reportEvent("FUQ_002",
                    "jumpfrom",jumpFrom,
                    "index",getIndex().toString())
            }
        }, object :NetCallbacks.ErrorListener(){
            override fun onErrorResponse(error: NetError) {
                // On a network error, shows a toast and closes the host activity when the context
                // is one.
                SportTypeUtils.showToast("数据异常，请检查网络")
                (context as? Activity)?.finish()
            }
        })
    }

    //视频播放流程
    fun requestNext(
        jumpFrom: String,
        continueFunc: (
            type: Int,
            time: Int,
            count: Int,
            record: Int,
            nextName: String,
            nextVideo: String,
            curAction: String?,
        ) -> Unit
    ) {
        isShow = true
        hasInvoke = false
        this.jumpFrom = jumpFrom
        // The index is incremented before the comparison. With 5 models (lastIndex 4), moving from
        // 3 to 4 sets isEnd.
        if (curIndex.incrementAndGet() >= mModels.lastIndex) {
            isEnd = true //最后一组动作，同时标记结束状态
        }
        this.mFunCallback = continueFunc
        EventReporter.reportEvent("FUQ_002",
            "jumpfrom",jumpFrom,
            "index",getIndex().toString())
        processRestData()
    }

    //解析视频显示数据
    private fun processRestData() {
        var index = curIndex.get()
        // Leaves the screen unchanged when the index has run past the plan.
        if (index >= mModels.size)
            return
        val data = mModels[index]
        // Index 0 is checked first, so a one-action plan gets the "first action" title, not the
        // "last action" one.
        when {
            index == 0 -> {
                mTvTitle.text = "第一个动作：${data.name}"
            }
            index == mModels.lastIndex -> {
                //最后一组
                mTvTitle.text = "最后一个动作：${data.name}"
            }
            else -> {
                mTvTitle.text = "下一个动作：${data.name}"
            }
        }
        if (index <= mModels.lastIndex) {
            progressTip = "${index + 1}/${mModels.size}"
            val ssb = SpannableStringBuilder(progressTip)
            val foregroundColorSpan = ForegroundColorSpan(
                ContextCompat.getColor(context, R.color.white_56))
            // The color spans from just after the current number to the end. For "2/5" that is
            // offset 1 to 3, the "/5" part.
            ssb.setSpan(
                foregroundColorSpan, "${index + 1}".length, progressTip.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            tvProgressTip.text = ssb
            mProgressView.startProgress(index + 1, mModels.size)
        }
        // hasRestTime decides both whether the countdown view shows and whether the video
        // autoplays.
        if (data.hasRestTime()) {
            mTimeView.visibility = VISIBLE
        } else {
            mTimeView.visibility = GONE
        }
        // The previous action's player is released before a new one is attached to the same
        // container.
        mVideoPlayerClient?.release()
        val playerConfig = PlayerConfig.Builder(context)
            .setVideoUrl(data.videoUrl)
            .setVideoName("")
            .setVideoId(data.videoUrl)
            .setMute(false)
            .setShowLock(false)
            .setShowController(false)
            .setShowTitle(false)
            .setFullScreen(false)
            .setAutoPlay(data.hasRestTime())
            .setEnableCache(true)
            .setLoop(false)
            .build()

        mVideoPlayerClient = SportPlayerController(playerConfig)
        mVideoPlayerClient?.attach(videoContainer)
        mVideoPlayerClient?.setPlayStateListener(object : PlayStateListener {
            override fun onPlayStateChanged(playState: Int) {
                // 三秒内播放状态变为2时，取消延时任务并立即开始语音与倒计时
                if (playState == VideoView.STATE_PREPARED) {
                    if (isInThreeSecond) {
                        isInThreeSecond = false
                        removeCallbacks(delayPayRun)
                        preparePlay()
                    }
                }
            }
        })
        mVideoPlayerClient?.onResume()
        // Arms the fallback. If the video is still not prepared after 3000 ms, delayPayRun starts
        // voice and countdown anyway.
        isInThreeSecond = true
        postDelayed(delayPayRun, 3000)
    }

    //三秒后的回调，如果此视频未开始播放，则走在三秒后播逻辑流程
    val delayPayRun = Runnable {
        // Clearing the flag makes a later prepared event skip preparePlay.
        isInThreeSecond = false
        preparePlay()
    }

    /**
     * After this, mMediaPlayer is released and cannot be reused by nextVoiceRun.
     */
    fun destroy() {
        mVideoPlayerClient?.release()
        releaseMediaPlayer()
    }

    /**
     * Returns a one-based position capped at the list size. With 3 models, curIndex 1 gives 2 and
     * curIndex 3 gives 3. An empty list gives curIndex + 1.
     */
    fun getIndex(): Int {
        return if (mModels.size > 0 && curIndex.get() >= mModels.size)
            mModels.size
        else curIndex.get() + 1
    }

    //运动信息发送(点击跳过时执行)
    private fun invokeSportInfo() {
        // Does nothing when the index is past the plan, so skip then fires no callback.
        if (curIndex.get() >= mModels.size) {
            return
        }
        val data = mModels[curIndex.get()]
        mFunCallback?.invoke(
            SportTypeUtils.mapTypeCode(data.type),
            data.time,
            data.count,
            data.record,
            data.name,
            progressTip,
            data.smallVideo
        )
        isShow = false
    }

    // 播放声音
    private var firstVoice: Int = -1
    /**
     * Only the delayed first-action path stores this id, so skip can stop only that sound through
     * it.
     */
    private var firstVoiceId: Int = -1
    private var voiceUrl: String = ""
    /**
     * Created once with the view and reused for each action's voice through reset in nextVoiceRun.
     */
    private var mMediaPlayer: MediaPlayer = MediaPlayer().apply {
        this.setAudioStreamType(AudioManager.STREAM_MUSIC)
    }

    /**
     * Returns the stream id that SoundPoolManager gives back, which stopSound needs later.
     */
    private fun playSound(resId: Int, vol1: Float = 1f, vol2: Float = 1f): Int {
        val soundId = SoundPoolManager.getInstance()
            .playSound(resId, null, vol1, vol2, 999, 0)
        return soundId
    }

    private fun preparePlay() {
        startPlaySound()
        startCountDown()
    }

    //点击跳过时，stop动作组和下一动作语音组
    private fun stopSoundBySkip() {
        // Cancels every pending runnable so no sound, countdown or voice clip starts after a skip.
        // stopMediaPlayer then also releases the video player.
        removeCallbacks(delayPayRun)
        removeCallbacks(firstVoiceRun)
        removeCallbacks(nextVoiceRun)
        if (firstVoiceId != -1) {
            SoundPoolManager.getInstance().stopSound(firstVoiceId)
        }
        stopMediaPlayer()
    }

    private fun startPlaySound() {
        val currentIndex = curIndex.get()
        if (currentIndex >= mModels.size) {
            return
        }
        val model = mModels[currentIndex]
        // The prompt is chosen by position. The first action wins over the last, then a rest
        // longer than 10 is checked, and everything else uses the default.
        val sound = when {
            currentIndex == 0 -> 24
            currentIndex == mModels.lastIndex -> 26
            model.restTime > 10 -> 27
            else -> 25
        }
        firstVoice = sound
        // Only the first action's prompt is delayed by 1000 ms and has its id kept. The other
        // prompts play at once.
        if (currentIndex == 0) {
            postDelayed(firstVoiceRun, 1000)
        } else {
            playSound(firstVoice)
        }
        // The delay before the action's own voice clip is 1400 ms for the first action, the last
        // action or a rest of at most 10. A middle action with restTime 15 waits 2400 ms.
        val duration = if (currentIndex == 0 || currentIndex == mModels.lastIndex ||
            model.restTime <= 10
        ) 1400L else 2400L
        voiceUrl = model.voiceUrl
        postDelayed(nextVoiceRun, duration)
    }

    private val firstVoiceRun: Runnable = Runnable {
        if (firstVoice != -1) {
            firstVoiceId = playSound(firstVoice)
        }
    }

    private val nextVoiceRun: Runnable = Runnable {
        try {
            // reset returns the player to idle from any earlier state, so a new data source can be
            // set for each action. Playback itself starts in startMediaPlayer once preparation
            // finishes.
            mMediaPlayer.reset()
            mMediaPlayer.setDataSource(voiceUrl)
            mMediaPlayer.prepareAsync()
            mMediaPlayer.isLooping = false
            mMediaPlayer.setOnPreparedListener { startMediaPlayer() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 启动倒计时
    private fun startCountDown() {
        val index = curIndex.get()
        if (index >= mModels.size) {
            return
        }
        val data = mModels[index]
        // When the countdown ends, the callback fires unless skip has already fired it, and the
        // screen is marked hidden.
        mTimeView.startCountDown(data.restTime) {
            if (hasInvoke) return@startCountDown
            hasInvoke = true
            isShow = false
            mFunCallback?.invoke(
                SportTypeUtils.mapTypeCode(data.type),
                data.time,
                data.count,
                data.record,
                data.name,
                progressTip,
                data.smallVideo
            )
        }
    }

    override fun onDetachedFromWindow() {
        // Detaching stops the voice clip and, through stopMediaPlayer, also releases the video
        // player.
        stopMediaPlayer() // 停止视频
        super.onDetachedFromWindow()
    }

    private fun startMediaPlayer() {
        try {
            mMediaPlayer.start()
            // Seeking to 0 right after start makes the clip play from its beginning.
            mMediaPlayer.seekTo(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun stopMediaPlayer() {
        // Stop and reset sit in separate try blocks, so reset and the video release still run when
        // stop throws in a state that does not allow it.
        try {
            mMediaPlayer.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            mMediaPlayer.reset()
            mVideoPlayerClient?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun releaseMediaPlayer() {
        try {
            mMediaPlayer.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
