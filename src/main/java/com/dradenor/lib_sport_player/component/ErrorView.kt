/*
 * A control component that appears over the player on STATE_ERROR. It hides on STATE_IDLE or when
 * its retry button is tapped, and other states leave its visibility as it is. The retry goes to a
 * PlayerControlCallback set through setRetryCallback, or to ControlWrapper.replay when none is
 * set.
 */
package com.dradenor.lib_sport_player.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.VideoView
import com.dradenor.lib_sport_player.PlayerControlCallback
import com.dradenor.lib_sport_player.PlayerResourceIds

/**
 * Shown on a playback error. Its retry button hands the retry to the callback (which reloads the
 * source); without a callback the player is started again. loadingResId, when not 0, is the image
 * shown while retrying.
 */
class ErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val loadingResId: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IControlComponent {

    private var controlWrapper: ControlWrapper? = null
    private var retryCallback: PlayerControlCallback? = null
    private val errorLayout: View
    private val loadingView: ImageView

    init {
        visibility = View.GONE
        LayoutInflater.from(context).inflate(PlayerResourceIds.LayoutIds.sv_layout_player_error_view, this, true)
        errorLayout = findViewById(PlayerResourceIds.IdRes.ll_playback_error_view)
        loadingView = findViewById(PlayerResourceIds.IdRes.iv_playback_loading_view)
        // With the default 0, the layout's own image stays in place.
        if (loadingResId != 0) {
            loadingView.setImageResource(loadingResId)
        }
        findViewById<View>(PlayerResourceIds.IdRes.status_btn).setOnClickListener {
            // The view hides before the retry is dispatched, so a second error can show it again.
            visibility = View.GONE
            val callback = retryCallback
            if (callback != null) {
                // A set callback takes over the retry completely, and replay is not called as
                // well.
                callback.onAction()
            } else {
                controlWrapper?.replay()
            }
        }
        // The view is clickable so taps on the overlay do not reach views beneath it.
        isClickable = true
    }

    fun setRetryCallback(callback: PlayerControlCallback?) {
        // Passing null restores the replay fallback.
        retryCallback = callback
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {}

    override fun onPlayStateChanged(playState: Int) {
        // bringToFront runs first so the overlay covers the other components. The child and the
        // error layout are then made visible explicitly.
        if (playState == VideoView.STATE_ERROR) {
            bringToFront()
            visibility = View.VISIBLE
            getChildAt(0)?.visibility = View.VISIBLE
            errorLayout.visibility = View.VISIBLE
        } else if (playState == VideoView.STATE_IDLE) {
            visibility = View.GONE
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {}
}
