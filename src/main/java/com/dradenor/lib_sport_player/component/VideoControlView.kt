/*
 * A control component that mirrors the player. Play-state callbacks show or hide the whole view
 * and set the play button's selected look. setProgress moves the seek bar, the thin progress line
 * and the time texts. Visibility callbacks swap the full bar for the thin line. A user drag on the
 * seek bar suspends setProgress, previews the time and seeks on release.
 */
package com.dradenor.lib_sport_player.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.VideoView
import com.dradenor.lib_sport_player.PlayerResourceIds
import java.util.Locale

/** Bottom bar: play/pause, position, seek bar, duration and full screen; a thin progress line while hidden. */
class VideoControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IControlComponent, SeekBar.OnSeekBarChangeListener {

    private var controlWrapper: ControlWrapper? = null
    private val bottomContainer: View
    private val playButton: ImageView
    private val currTime: TextView
    private val totalTime: TextView
    private val seekBar: SeekBar
    private val bottomProgress: ProgressBar
    private val fullScreen: ImageView
    /**
     * This is true while the user holds the seek-bar thumb. It blocks setProgress so that playback
     * updates do not pull the thumb back.
     */
    private var dragging = false

    init {
        LayoutInflater.from(context).inflate(PlayerResourceIds.LayoutIds.sv_layout_video_control_view, this, true)
        bottomContainer = findViewById(PlayerResourceIds.IdRes.bottom_container)
        playButton = findViewById(PlayerResourceIds.IdRes.iv_play)
        currTime = findViewById(PlayerResourceIds.IdRes.curr_time)
        totalTime = findViewById(PlayerResourceIds.IdRes.total_time)
        seekBar = findViewById(PlayerResourceIds.IdRes.seekBar)
        bottomProgress = findViewById(PlayerResourceIds.IdRes.bottom_progress)
        fullScreen = findViewById(PlayerResourceIds.IdRes.fullscreen)
        playButton.setOnClickListener { controlWrapper?.togglePlay() }
        fullScreen.setOnClickListener { controlWrapper?.toggleFullScreen() }
        seekBar.setOnSeekBarChangeListener(this)
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        bottomContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
        // The bar and the thin line are always opposite: one is visible and the other gone.
        bottomProgress.visibility = if (isVisible) View.GONE else View.VISIBLE
        anim?.let { bottomContainer.startAnimation(it) }
    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            // Idle and completed also reset both bars to 0, so a new run starts from the left.
            VideoView.STATE_IDLE, VideoView.STATE_PLAYBACK_COMPLETED -> {
                visibility = View.GONE
                bottomProgress.progress = 0
                seekBar.progress = 0
            }
            // These states hide the view without touching the progress, and state 8 is handled the
            // same way.
            VideoView.STATE_ERROR, VideoView.STATE_PREPARING, VideoView.STATE_PREPARED, 8 -> visibility = View.GONE
            VideoView.STATE_PLAYING -> {
                visibility = View.VISIBLE
                // Selected marks the playing look of the button; paused clears it, and the
                // buffering states follow isPlaying.
                playButton.isSelected = true
            }
            VideoView.STATE_PAUSED -> playButton.isSelected = false
            VideoView.STATE_BUFFERING, VideoView.STATE_BUFFERED -> playButton.isSelected = controlWrapper?.isPlaying() == true
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
        fullScreen.isSelected = playerState == VideoView.PLAYER_FULL_SCREEN
    }

    override fun setProgress(duration: Int, position: Int) {
        if (dragging) return
        // A zero duration skips the bars so that nothing is divided by it, but the texts are still
        // set.
        if (duration > 0) {
            // Example: position 30000 of 120000 ms with a max of 1000 gives 250.
            val progress = (position * 1.0 / duration * seekBar.max).toInt()
            seekBar.progress = progress
            bottomProgress.progress = progress
        }
        totalTime.text = format(duration)
        currTime.text = format(position)
    }

    override fun onLockStateChanged(isLocked: Boolean) {
        // Locking hides the bar and shows the thin line, and unlocking does the reverse, with no
        // animation.
        onVisibilityChanged(!isLocked, null)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Changes made by setProgress are ignored, so only user drags preview a time.
        if (!fromUser) return
        val duration = controlWrapper?.getDuration() ?: 0L
        currTime.text = format((duration * progress / seekBar.max).toInt())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        dragging = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        dragging = false
        val wrapper = controlWrapper ?: return
        // Example: progress 250 of max 1000 on a 120000 ms video seeks to 30000 ms. Multiplying
        // before dividing keeps the precision.
        wrapper.seekTo(wrapper.getDuration() * seekBar.progress / seekBar.max)
    }

    private fun format(ms: Int): String {
        val seconds = ms / 1000
        // 125000 ms gives "02:05". Minutes are not wrapped into hours, so 3725000 ms gives
        // "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }
}
