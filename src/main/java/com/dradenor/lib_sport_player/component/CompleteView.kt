/*
 * A player control component that stays hidden until the play state becomes playback completed and
 * hides again on any other state. Replay goes through the ControlWrapper handed over in attach.
 */
package com.dradenor.lib_sport_player.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.VideoView
import com.dradenor.lib_sport_player.PlayerResourceIds

/** Shown when playback has completed; its replay button plays the video again. */
class CompleteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IControlComponent {

    private var controlWrapper: ControlWrapper? = null

    init {
        visibility = View.GONE
        LayoutInflater.from(context).inflate(PlayerResourceIds.LayoutIds.sv_layout_complete_view, this, true)
        // Before attach the wrapper is null, so the tap does nothing.
        findViewById<View>(PlayerResourceIds.IdRes.iv_replay).setOnClickListener { controlWrapper?.replay() }
        // Being clickable keeps taps on the visible overlay from reaching views beneath it.
        isClickable = true
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            visibility = View.VISIBLE
            // The inflated child is forced visible as well, and bringToFront puts the overlay
            // above the other components.
            getChildAt(0)?.visibility = View.VISIBLE
            bringToFront()
        } else {
            visibility = View.GONE
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}
}
