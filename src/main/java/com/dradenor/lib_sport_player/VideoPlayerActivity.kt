/*
 * Full-screen activity that plays one video described by a VideoInfo taken from its launch Intent.
 * onCreate hides the status bar, inflates the layout and reads the VideoInfo, then builds a
 * SportPlayerController bound to the container. Later lifecycle callbacks are forwarded to that
 * controller. createIntent writes the extra that onCreate reads.
 */
package com.dradenor.lib_sport_player

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.baidu.homework.activity.base.ZybBaseActivity
import com.dradenor.lib_sport_player.model.VideoInfo
import com.dradenor.parent.ext.ViewBinder

/**
 * 视频播放Activity (继承ZybBaseActivity)
 */
class VideoPlayerActivity : ZybBaseActivity() {

    /**
     * This stays null when onCreate finishes early, hence the safe calls in the lifecycle methods.
     */
    private var player: SportPlayerController? = null
    private lateinit var videoInfo: VideoInfo

    private val videoContainer: ViewGroup by ViewBinder.bind(this, R.id.video_player_container)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideStatusBar()
        // If inflating the layout throws, the activity closes before any view or player exists.
        try {
            setContentView(R.layout.sv_activity_video_player)
        } catch (e: Exception) {
            finish();
            return;
        }
        // 禁用滑动返回
        setSwapBackEnabled(false)

        // Without the extra, the activity finishes here, so setupPlayer never reads an
        // uninitialised videoInfo.
        videoInfo = (intent?.getSerializableExtra("VIDEO_INFO") as? VideoInfo) ?: run {
            finish(); return
        }

        setupPlayer()
        hideSystemUi()
    }

    /** 隐藏导航栏，并在 KITKAT 及以上启用沉浸模式 */
    private fun hideSystemUi() {
        window?.decorView?.apply {
            // The new flags are ORed onto the current ones, so flags set elsewhere are kept.
            var vis = systemUiVisibility
            vis = vis or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                vis = vis or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
            systemUiVisibility = vis
        }
    }

    override fun onResume() {
        super.onResume()
        player?.onHide()
    }

    override fun onPause() {
        super.onPause()
        player?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }

    /** 初始化 SportPlayerController */
    private fun setupPlayer() {
        // Playback is muted and looping with caching on, and the user starts it because autoplay
        // is off.
        val cfg = PlayerConfig.Builder(this)
            .setVideoUrl(videoInfo.videoUrl)
            .setVideoName(videoInfo.videoName)
            .setVideoId(videoInfo.videoId)
            .setMute(true)
            .setShowController(true)
            .setFullScreen(true)
            .setAutoPlay(false)
            .setEnableCache(true)
            .setLoop(true)
            .setShowTitle(true)
            .build()

        player = SportPlayerController(cfg).also { ctl ->
            ctl.attach(videoContainer)
            ctl.onResume()
        }
    }
    /** 隐藏状态栏，实现全屏效果 */
    private fun hideStatusBar() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /** 播放器已处理返回事件时不退出页面 */
    override fun onBackPressed() {
        // Back is swallowed while the video plays and closes the page only when the player is
        // stopped or absent.
        if (player?.isPlaying() == true) {
            return
        }
        super.onBackPressed()
    }

    companion object {
        /**
         * 跳转到视频播放页
         * @param context   Context
         * @param videoUrl  视频地址
         * @param videoName 视频名称（可选）
         * @param videoId   视频 ID（可选，默认为 videoUrl）
         */
        @JvmOverloads
        fun createIntent(
            context: Context,
            videoUrl: String,
            videoName: String = "",
            videoId: String = videoUrl
        ): Intent = Intent(context, VideoPlayerActivity::class.java).apply {
            // The key "VIDEO_INFO" must match the one onCreate reads; videoId defaults to videoUrl
            // when omitted.
            putExtra("VIDEO_INFO", VideoInfo().apply {
                this.videoName = videoName
                this.videoUrl = videoUrl
                this.videoId = videoId
            })
        }
    }
}
