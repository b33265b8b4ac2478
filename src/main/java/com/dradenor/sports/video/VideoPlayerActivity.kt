/*
 * Runs a full-screen player for the VideoInfo passed in the intent extra, first resolving a
 * playable address and then playing it from a saved position. In onCreate, VideoPlayer.prepare
 * resolves the address and reports it through playerListener.onUrlLoaded, which calls tryPlayback.
 * tryPlayback chooses a path by network state and reaches startPlayer, which drives
 * VideoController. Off Wi-Fi, the player is paused and a dialog asks before playing. The fields
 * playState, autoPlay and positionRestored are shared between the controller's state callback and
 * the lifecycle methods. Positions are stored per video id on pause and reset to 0 when playback
 * completes.
 */
package com.dradenor.sports.video

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.homework.base.BaseApplication
import com.baidu.homework.common.ui.dialog.core.DialogStyleBuilder
import com.baidu.homework.common.ui.dialog.widget.CustomDialogButton
import com.baidu.homework.common.ui.util.DisplayUtil
import com.baidu.homework.common.utils.NetworkUtils
import com.dradenor.bfsports.R
import com.dradenor.sports.activity.base.BaseActivity
import com.dradenor.sports.utils.ScreenUtils
import com.dradenor.lib_sport_player.PlayStateListener
import com.dradenor.lib_sport_player.model.VideoInfo
import com.dradenor.sports.video.helper.PlaybackPositionStore
import com.dradenor.sports.video.helper.PlaybackProgressTracker
import com.dueeeke.videoplayer.player.VideoView

class VideoPlayerActivity : BaseActivity() {
    private lateinit var videoInfo: VideoInfo
    private var videoPlayer: VideoPlayer? = null
    private var player: VideoController? = null
    /**
     * Set only by the Wi-Fi dialog's continue button and never cleared, so every later tryPlayback
     * plays on any network without asking again.
     */
    private var retryRequested = false
    /**
     * Becomes true at the first play call, after which startPlayer only resumes a paused player
     * instead of seeking again.
     */
    private var positionRestored = false
    /**
     * Tells onResume whether to restart playback: onPause sets it from isPlaying, and completion
     * clears it.
     */
    private var autoPlay = true
    /**
     * Holds -1 until the controller reports its first state.
     */
    private var playState = -1
    /**
     * Reread from the store at each tryPlayback; only values above 0 are passed to play as a start
     * point.
     */
    private var savedPosition: Long = 0
    private var progressTracker: PlaybackProgressTracker? = null

    private val titleLayout by lazy { findViewById<RelativeLayout>(R.id.ll_video_player_title) }
    private val quitButton by lazy { findViewById<ImageView>(R.id.iv_playback_play_control_quit) }
    private val loadingTitle by lazy { findViewById<TextView>(R.id.iv_player_loading_title) }
    private val statusLayout by lazy { findViewById<VideoPlayerStatusLayout>(R.id.video_player_status) }
    private val containerLayout by lazy { findViewById<FrameLayout>(R.id.video_player_container) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindowFlags()
        // If the layout fails to inflate, the activity finishes before any view or player exists.
        try {
            setContentView(R.layout.activity_video_player)
        } catch (e: Exception) {
            finish()
            return
        }
        setSwapBackEnabled(false)
        setupStatusBar()

        // The return is needed because the lateinit videoInfo would otherwise be read unset by
        // initViews and the player setup.
        videoInfo = intent?.getSerializableExtra(KEY_VIDEO_INFO) as? VideoInfo ?: run {
            finish()
            return
        }

        initViews()

        // 先初始化 progressTracker
        progressTracker = PlaybackProgressTracker(this@VideoPlayerActivity)

        // 再准备播放器
        videoPlayer = VideoPlayer(this, videoInfo.url)
        // This resolves the address only; playback itself goes through the controller once
        // onUrlLoaded fires.
        videoPlayer?.prepare("", playerListener)

        // 最后创建播放器控制器
        player = VideoController(this, videoInfo, object : PlayStateListener {
            override fun onPlayStateChanged(state: Int) {
                playState = state
                // Any state is recorded first, because onResume and startPlayer branch on
                // playState == VideoView.STATE_PAUSED.
                when (state) {
                    VideoView.STATE_ERROR -> {
                        showError()
                        positionRestored = false
                    }
                    // Completion stores position 0 and turns off autoPlay, so the next launch starts
                    // from the beginning and onResume does not restart playback.
                    VideoView.STATE_PLAYBACK_COMPLETED -> {
                        savePosition(0)
                        autoPlay = false
                    }
                    VideoView.STATE_PLAYING -> hideStatus()
                }
            }
        })

        // The controller's view becomes the container's child; when playerView is null, nothing is
        // added.
        player?.playerView?.let { containerLayout.addView(it) }
    }

    /**
     * Although it is declared below onCreate, this property is initialised when the activity is
     * constructed, so it already exists when onCreate passes it to prepare.
     */
    private val playerListener = object : VideoErrorListener {
        override fun onUrlLoaded(realUrl: String) {
            // An empty resolved address is treated as a failure and shows the error state.
            if (realUrl.isNotEmpty()) {
                videoInfo.url = realUrl
                tryPlayback()
            } else {
                showError()
            }
        }

        // Unlike showError, this leaves the title bar's visibility unchanged.
        override fun onError(videoUrl: String, type: String, msg: String) {
            statusLayout.setStatus(VideoPlayerStatusLayout.Status.STATUS_ERROR)
        }
    }


    override fun onResume() {
        super.onResume()
        // 离开页面前正在播放且播放器处于状态 4 时，重新尝试播放
        if (autoPlay && playState == VideoView.STATE_PAUSED) {
            // Posting the call runs it after the current frame instead of inside onResume.
            containerLayout?.post {
                tryPlayback()
            }
        }
        // The progress tracker is refreshed 500 ms after every resume, whether or not playback
        // restarts.
        containerLayout?.postDelayed({
            progressTracker?.refresh()
        }, 500)
    }

    override fun onPause() {
        super.onPause()
        // The playing state is read before pausing, so onResume can tell a user pause from a
        // lifecycle pause.
        if (player?.isPlaying == true) {
            autoPlay = true
            pausePlayer()
        } else {
            autoPlay = false
        }

        val duration = player?.duration() ?: 0L
        val position = player?.position() ?: 0L
        // A position is saved only when both values are positive, so a position of 0 leaves the
        // stored value unchanged; the Long is narrowed to Int for storage.
        if (duration > 0 && position > 0) {
            savePosition(position.toInt())
        }

        progressTracker?.pause()
        progressTracker?.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        progressTracker?.refresh()
        progressTracker = null
    }

    // ---------- 播放逻辑 ----------
    private fun tryPlayback() {
        // The position is reread on each attempt, so a value saved in onPause is used on resume.
        savedPosition = getSavedPosition()
        // The checks run in order: Wi-Fi, then earlier consent, then another network (which
        // prompts after a 50 ms delay), and with no network the error is shown.
        when {
            NetworkUtils.isWifiConnected() -> startPlayer()
            retryRequested -> startPlayer()
            NetworkUtils.isNetworkConnected() -> containerLayout?.postDelayed({ checkNetworkAndPlay() }, 50)
            else -> showError()
        }
    }

    private fun startPlayer() {
        // This closes any open dialog, such as the Wi-Fi prompt, before playing.
        if (getDialogUtil() != null) getDialogUtil().dismissViewDialog()
        if (!positionRestored) {
            // Set before play: a source that fails to open reports STATE_ERROR inside play, which
            // clears it again so that a retry starts over.
            positionRestored = true
            if (savedPosition > 0) player?.play(videoInfo.url, savedPosition.toInt())
            else player?.play(videoInfo.url)
        } else if (playState == VideoView.STATE_PAUSED) {
            player?.resume()
        }
    }

    private fun checkNetworkAndPlay() {
        // This guard stops repeated tryPlayback calls on mobile data, such as one on each resume,
        // from stacking dialogs.
        if (!getDialogUtil().isShowing()) {
            pausePlayer()
            showWifiDialog()
        }
    }

    private fun showWifiDialog() {
        val layout = LayoutInflater.from(this).inflate(R.layout.mn_multi_wifi_dialog, null).apply {
            val cancelButton = findViewById<CustomDialogButton>(R.id.iknow_alert_dialog_button1)
            val continueButton = findViewById<CustomDialogButton>(R.id.iknow_alert_dialog_button2)
            val background = findViewById<LinearLayout>(R.id.wifi_bg)
            val wifiLayout = findViewById<LinearLayout>(R.id.wifi_layout)
            // For example, on a 1080 px screen at density 3, the width is 1080 − 270 = 810 px,
            // which is below 330 dp = 990 px, so the dialog body is narrowed to 810 px; otherwise
            // the layout's own width is kept.
            val currentWidth = ScreenUtils.getScreenWidth() - DisplayUtil.dp2px(BaseApplication.getApplication(), 90)
            if (currentWidth < DisplayUtil.dp2px(BaseApplication.getApplication(), 330)) wifiLayout.layoutParams =
                (wifiLayout.layoutParams as LinearLayout.LayoutParams).apply { width = currentWidth }
            // Tapping the background or cancel only dismisses the dialog, so the player stays
            // paused and retryRequested stays false.
            background.setOnClickListener { getDialogUtil().dismissViewDialog() }
            cancelButton.setOnClickListener { getDialogUtil().dismissViewDialog() }
            continueButton.setOnClickListener {
                getDialogUtil().dismissViewDialog()
                retryRequested = true
                tryPlayback()

            }
        }

        getDialogUtil().showViewDialog(this, null, "", "", null, layout, true, true, null, 0, false, DialogStyleBuilder().build())
    }

    // ---------- 公共功能函数 ----------
    private fun pausePlayer() {
        if (player?.isPlaying == true) {
            player?.pause()
        }
    }

    // ---------- 设置 ----------
    private fun setupWindowFlags() {
        // The window is full screen and lays out beneath the system bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window.setFormat(PixelFormat.TRANSLUCENT)
    }

    private fun setupStatusBar() {
        // On API 21 and later, the status bar is drawn by the window and made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    // ---------- 控件管理 ----------
    private fun initViews() {
        loadingTitle?.text = videoInfo.name
        quitButton.setOnClickListener { finish() }

        statusLayout.apply {
            // A retry tap shows loading and reruns prepare, which leads back through onUrlLoaded
            // to tryPlayback.
            setRetryListener {
                setStatus(VideoPlayerStatusLayout.Status.STATUS_LOADING)
                reloadVideo()
            }
            setStatus(VideoPlayerStatusLayout.Status.STATUS_LOADING)
        }
    }

    private fun reloadVideo() {
        videoPlayer?.prepare("", playerListener)
    }

    // ---------- 播放记录 ----------
    private fun getSavedPosition(): Long {
        // Positions are keyed by video id, so they survive across launches only when the same id
        // is passed again.
        return PlaybackPositionStore.getPosition(videoInfo.id)
    }
    private fun savePosition(position: Int) {
        PlaybackPositionStore.savePosition(videoInfo.id, position)
    }



    // ---------- 状态管理 ----------
    fun showError() {
        // The title bar is shown alongside the error and hidden again once playback reaches
        // STATE_PLAYING.
        statusLayout.setStatus(VideoPlayerStatusLayout.Status.STATUS_ERROR)
        titleLayout.visibility = View.VISIBLE
    }

    fun hideStatus() {
        statusLayout.setStatus(VideoPlayerStatusLayout.Status.STATUS_HIDE)
        titleLayout.visibility = View.GONE
    }

    override fun onBackPressed() {
        // The controller handles the back press first and, when it returns true, the activity
        // stays open.
        if (player?.handleBackPressed() == true) return
        super.onBackPressed()
    }

    companion object {
        private const val KEY_VIDEO_INFO = "VIDEO_INFO"

        /**
         * When no id is given, the default is built from the current time, so each such launch
         * uses a new position key and starts with no saved position.
         */
        fun start(
            context: Context,
            name: String,
            url: String,
            id: String = "VIDEO_ID_${System.currentTimeMillis()}"
        ) {
            VideoInfo().apply {
                this.name = name
                this.url = url
                this.id = id
            }.let { context.startActivity(createIntent(context, it)) }
        }

        /**
         * The VideoInfo travels as a Serializable extra and is read back under the same key in
         * onCreate.
         */
        fun createIntent(context: Context, info: VideoInfo) = Intent(context, VideoPlayerActivity::class.java).apply {
            putExtra(KEY_VIDEO_INFO, info)
        }
    }

    override fun translucentStatusBar(): Boolean = false
}
