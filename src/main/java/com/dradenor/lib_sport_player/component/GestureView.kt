/*
 * A control component that does not detect the slide itself. A caller reports the target with
 * showSeek during the slide, then calls endSeek when it ends, which seeks through the
 * ControlWrapper and hides the centre box. The component as a whole is hidden in idle, preparing,
 * error and completed states and shown in all others.
 */
package com.dradenor.lib_sport_player.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.VideoView
import com.dradenor.lib_sport_player.PlayerResourceIds

/**
 * Centre box that shows what a horizontal slide does (fast forward / rewind to a position); a
 * slide over the player seeks there when it ends.
 */
class GestureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IControlComponent {

    private var controlWrapper: ControlWrapper? = null
    private val centerContainer: View
    private val icon: ImageView
    private val percent: TextView

    init {
        LayoutInflater.from(context).inflate(PlayerResourceIds.LayoutIds.sv_layout_gesture_control_view, this, true)
        centerContainer = findViewById(PlayerResourceIds.IdRes.center_container)
        icon = findViewById(PlayerResourceIds.IdRes.iv_icon)
        percent = findViewById(PlayerResourceIds.IdRes.tv_percent)
    }

    /** Shows the target of a slide: [position] of [duration] ms, forward when it is past the current one. */
    fun showSeek(position: Long, duration: Long) {
        // Without an attached wrapper the current position counts as 0, so any positive target
        // shows the fast-forward icon.
        val current = controlWrapper?.getCurrentPosition() ?: 0L
        icon.setImageResource(
            if (position > current) PlayerResourceIds.DrawableIds.sv_player_ic_action_fast_forward
            else PlayerResourceIds.DrawableIds.sv_player_ic_action_fast_rewind
        )
        // The text shows whole seconds by integer division, so 65500 of 180000 ms shows "65s /
        // 180s".
        percent.text = "${position / 1000}s / ${duration / 1000}s"
        centerContainer.visibility = View.VISIBLE
    }

    /** Ends a slide: seeks to [position] and hides the box. */
    fun endSeek(position: Long) {
        // Before attach no seek happens, but the box is still hidden.
        controlWrapper?.seekTo(position)
        centerContainer.visibility = View.GONE
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        // Only the four listed states hide the view; every other state, including paused and
        // buffering, shows it.
        visibility = if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PREPARING || playState == VideoView.STATE_ERROR || playState == VideoView.STATE_PLAYBACK_COMPLETED) View.GONE else View.VISIBLE
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}
}
