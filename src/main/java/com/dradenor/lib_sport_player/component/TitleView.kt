/*
 * A control component whose bar follows the controller's visibility callbacks and refreshes its
 * clock text each time it appears. Error, idle and completed states, and locking, hide the bar,
 * but none of them shows it again; only onVisibilityChanged does. The back button finishes the
 * Activity found behind the view's context.
 */
package com.dradenor.lib_sport_player.component

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.TextView
import com.dueeeke.videoplayer.controller.ControlWrapper
import com.dueeeke.videoplayer.controller.IControlComponent
import com.dueeeke.videoplayer.player.VideoView
import com.dradenor.lib_sport_player.PlayerResourceIds
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Top bar with the video title, the time and a back button; it follows the controller's visibility. */
class TitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IControlComponent {

    private var controlWrapper: ControlWrapper? = null
    private val titleContainer: View
    private val title: TextView
    private val sysTime: TextView

    init {
        LayoutInflater.from(context).inflate(PlayerResourceIds.LayoutIds.sv_layout_player_title_view, this, true)
        titleContainer = findViewById(PlayerResourceIds.IdRes.title_container)
        title = findViewById(PlayerResourceIds.IdRes.title)
        sysTime = findViewById(PlayerResourceIds.IdRes.sys_time)
        findViewById<View>(PlayerResourceIds.IdRes.back).setOnClickListener {
            // This does nothing when no Activity is found.
            findActivity(context)?.finish()
        }
    }

    /**
     * A null text leaves the title empty.
     */
    fun setTitle(text: String?) {
        title.text = text
    }

    /**
     * Unwraps ContextWrapper layers through baseContext until an Activity appears. A chain that
     * ends in a non-wrapper context, or a null argument, yields null.
     */
    private fun findActivity(ctx: Context?): Activity? {
        var c = ctx
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }

    override fun attach(controlWrapper: ControlWrapper) {
        this.controlWrapper = controlWrapper
    }

    override fun getView(): View = this

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        if (isVisible) {
            // The time is formatted in the default locale once per showing and is not updated
            // while the bar is visible.
            sysTime.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
            titleContainer.visibility = View.VISIBLE
        } else {
            titleContainer.visibility = View.GONE
        }
        // The same animation, if one is given, runs for both showing and hiding.
        anim?.let { titleContainer.startAnimation(it) }
    }

    override fun onPlayStateChanged(playState: Int) {
        if (playState == VideoView.STATE_ERROR || playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            titleContainer.visibility = View.GONE
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun setProgress(duration: Int, position: Int) {}

    override fun onLockStateChanged(isLocked: Boolean) {
        if (isLocked) titleContainer.visibility = View.GONE
    }
}
