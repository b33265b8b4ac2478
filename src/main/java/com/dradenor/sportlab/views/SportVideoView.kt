/*
 * Hosts a video player controller inside an inflated layout with a video container and a close
 * button, and follows the host's lifecycle when the context is a LifecycleOwner. initData must run
 * before playback, since it creates the controller and attaches it to the container. Until then
 * start, stop, restart and destroy do nothing because the controller is still null. Host resume
 * calls restart, host pause calls stop, and host destroy releases the controller.
 */
package com.dradenor.sportlab.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dradenor.lib_sport_player.PlayStateListener
import com.dradenor.lib_sport_player.PlayerConfig
import com.dradenor.lib_sport_player.SportPlayerController
import com.dradenor.lib_sport_player.model.VideoInfo
import com.dradenor.sportlab.R
import com.dueeeke.videoplayer.player.VideoView

class SportVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), DefaultLifecycleObserver {
    /**
     * Container the controller attaches to in initData; assigned in the init block.
     */
    private lateinit var videoView: FrameLayout
    private lateinit var videoCloseView: ImageView
    /**
     * Null until initData runs; every control method uses a safe call, so each one is a no-op
     * before then.
     */
    private var videoPlayerClient: SportPlayerController? = null

    /**
     * videoId defaults to the url and videoName to empty. Each call builds a new controller with
     * fixed settings and stores it in the field.
     */
    fun initData(videoUrl: String, videoId: String = videoUrl, videoName: String = "") {
        val videoInfo = VideoInfo()
        videoInfo.url = videoUrl
        videoInfo.id = videoId
        videoInfo.name = videoName
        val sportPlayerConfig = PlayerConfig.Builder(context)
            .setVideoUrl(videoInfo.url)
            .setVideoName(videoInfo.name)
            .setVideoId(videoInfo.id)
            .setMute(false)
            .setShowController(false)
            .setShowTitle(false)
            .setFullScreen(true)
            .setAutoPlay(true)
            .setEnableCache(true)
            .setLoop(false)
            .setShowLock(true)
            .build()
        videoPlayerClient = SportPlayerController(sportPlayerConfig)
        // Attach happens before refreshCache, so the controller already has its container when the
        // cache is refreshed.
        videoPlayerClient?.attach(videoView)
        videoPlayerClient?.refreshCache()
    }

    fun setOnCloseListener(listener: View.OnClickListener?) {
        // The wrapper always hands the close ImageView to the listener; a null listener leaves a
        // click handler that does nothing.
        videoCloseView.setOnClickListener {
            listener?.onClick(videoCloseView)
        }
    }

    init {
        inflate(context, R.layout.motion_video_view, this)
        videoView = findViewById(R.id.video_view)
        videoCloseView = findViewById(R.id.video_close_view)
        // Only a LifecycleOwner context gets the automatic onResume, onPause and onDestroy calls;
        // otherwise the host must call stop and destroy itself.
        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(this)
        }
    }

    /**
     * With the default false, stop pauses and then refreshes the cache; passing true only pauses.
     */
    fun stop(needRefreshCache: Boolean = false) {
        videoPlayerClient?.onPause()
        if (!needRefreshCache) {
            videoPlayerClient?.refreshCache()
        }
    }

    fun destroy() {
        videoPlayerClient?.release()
    }

    /**
     * With the default true, start only resumes; passing false also registers
     * playStateChangeListener, which then calls stop when the player reports STATE_PREPARED.
     */
    fun start(ignorePlayStateListener: Boolean = true) {
        videoPlayerClient?.onResume()
        if(!ignorePlayStateListener) {
            videoPlayerClient?.setPlayStateListener(playStateChangeListener)
        }
    }

    fun restart() {
        videoPlayerClient?.onHide()
    }

    /**
     * Host resume goes through restart, which calls onHide, not the onResume path used by start.
     */
    override fun onResume(owner: LifecycleOwner) {
        restart()
    }

    override fun onPause(owner: LifecycleOwner) {
        stop()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        destroy()
    }

    /**
     * Initialized after the init block; it is only read from start(), so it is set by then.
     * Reports of STATE_PREPARED call stop().
     */
    private val playStateChangeListener = object : PlayStateListener {
        override fun onPlayStateChanged(playState: Int) {
            if(VideoView.STATE_PREPARED == playState) {
                stop()
            }
        }
    }
}
