/*
 * A control component that covers the player in three forms chosen by play state. Idle shows the
 * play button, preparing shows the loading mark, and state 8 shows the netWarning layout; every
 * other state hides the cover. Starting playback goes through the ControlWrapper from attach.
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

/** Cover before playback: a play button, then a loading mark while the video prepares. */
class PrepareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IControlComponent {

    private var controlWrapper: ControlWrapper? = null
    private val startPlay: View
    private val loading: View
    /**
     * This layout is shown only in state 8. The other shown forms hide it, and so does a tap on
     * ll.
     */
    private val netWarning: View

    init {
        LayoutInflater.from(context).inflate(PlayerResourceIds.LayoutIds.sv_layout_player_prepare_view, this, true)
        startPlay = findViewById(PlayerResourceIds.IdRes.start_play)
        loading = findViewById(PlayerResourceIds.IdRes.ll_prepare_loading)
        netWarning = findViewById(PlayerResourceIds.IdRes.net_warning_layout)
        // Tapping the ll view hides netWarning and starts playback; before attach only the hiding
        // happens.
        findViewById<View>(PlayerResourceIds.IdRes.ll).setOnClickListener {
            netWarning.visibility = View.GONE
            controlWrapper?.start()
        }
    }

    /** A tap anywhere on the cover starts playback. */
    fun setClickStart() {
        // This replaces any earlier click listener on the cover itself. No such listener exists
        // unless this method is called.
        setOnClickListener { controlWrapper?.start() }
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            // Each branch sets all three children, so a child left over from an earlier state
            // never shows beside the current one.
            8 -> {
                // bringToFront keeps the cover above the other components while it is shown.
                bringToFront()
                visibility = View.VISIBLE
                startPlay.visibility = View.GONE
                loading.visibility = View.GONE
                netWarning.visibility = View.VISIBLE
            }
            VideoView.STATE_PREPARING -> {
                bringToFront()
                visibility = View.VISIBLE
                startPlay.visibility = View.GONE
                netWarning.visibility = View.GONE
                loading.visibility = View.VISIBLE
            }
            VideoView.STATE_IDLE -> {
                visibility = View.VISIBLE
                bringToFront()
                loading.visibility = View.GONE
                netWarning.visibility = View.GONE
                startPlay.visibility = View.VISIBLE
            }
            else -> visibility = View.GONE
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}
}
