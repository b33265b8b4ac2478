/*
 * Extends the library's gesture controller with a lock button and a default set of overlay
 * components. The base class drives it: it inflates getLayoutId and calls initView to bind the
 * lock button. It then forwards lock, visibility, play-state and player-state events, which this
 * class uses to show the lock button only in full screen, toast lock changes and shift the button
 * clear of a display cutout. addDefaultControlComponent must be called after construction to
 * attach the overlays. While locked, back presses are consumed; in full screen they leave full
 * screen first.
 */
package com.dradenor.lib_sport_player.component

import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.dueeeke.videoplayer.util.PlayerUtils
import com.dueeeke.videoplayer.controller.GestureVideoController
import com.dueeeke.videoplayer.player.VideoViewManager
import com.dueeeke.videoplayer.player.VideoView
import com.syronix.design.util.ToastUtil
import com.dradenor.lib_sport_player.PlayerControlCallback
import com.dradenor.lib_sport_player.PlayerResourceIds

class VideoPlayerController : GestureVideoController, View.OnClickListener {

    private var mLockButton: ImageView? = null
    private var mLoadingProgress: ProgressBar? = null

    constructor(context: Context) : super(context)
    
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutId(): Int {
        return PlayerResourceIds.LayoutIds.sv_layout_video_player_controller
    }

    override fun initView() {
        super.initView()
        mLockButton = findViewById(PlayerResourceIds.IdRes.lock)
        mLockButton?.setOnClickListener(this)
        mLoadingProgress = findViewById(PlayerResourceIds.IdRes.loading)
    }

    /**
     * Completion, error and prepare views are always attached. The title view is attached only
     * when countDownEnabled, and the control bar and gesture view only when isLive. For example,
     * isLive=false with countDownEnabled=true attaches four components: complete, error, prepare
     * and title.
     */
    fun addDefaultControlComponent(
        isLive: Boolean,
        countDownEnabled: Boolean,
        title: String?,
        loadingResId: Int = 0,
        retryCallback: PlayerControlCallback? = null
    ) {
        val context = context
        val completeView = CompleteView(context)
        // loadingResId defaults to 0 and is passed straight to ErrorView, along with the retry
        // callback.
        val errorView = ErrorView(context, null, 0, loadingResId).apply {
            setRetryCallback(retryCallback)
        }
        val prepareView = PrepareView(context).apply {
            setClickStart()
        }
        addControlComponent(completeView, errorView, prepareView)
        if (countDownEnabled) {
            addControlComponent(TitleView(context).apply { setTitle(title) })
        }
        if (isLive) {
            addControlComponent(VideoControlView(context))
            addControlComponent(GestureView(context))
        }
        // Position changes are allowed only when the global player config enables full screen.
        setCanChangePosition(VideoViewManager.getConfig().enableFullScreen)
    }

    override fun onClick(v: View?) {
        // Only the lock button is given this listener in initView, and the id check limits the
        // action to that button.
        if (v != null && v.id == PlayerResourceIds.IdRes.lock) {
            // With no wrapper attached yet, the click does nothing.
            mControlWrapper?.toggleLockState()
        }
    }

    override fun onLockStateChanged(isLocked: Boolean) {
        // The selected state drives the lock icon's look, and a toast confirms each change.
        if (isLocked) {
            mLockButton?.isSelected = true
            ToastUtil.showToast(context.getString(PlayerResourceIds.StringIds.sv_player_locked))
        } else {
            mLockButton?.isSelected = false
            ToastUtil.showToast(context.getString(PlayerResourceIds.StringIds.sv_player_unlocked))
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean, anim: Animation?) {
        // Outside full screen the lock button is left untouched here; onPlayerStateChanged keeps
        // it hidden in the normal state.
        if (mControlWrapper?.isFullScreen() == true) {
            if (isVisible) {
                // The animation runs only on a real change from gone to visible, so repeated show
                // events do not replay it.
                if (mLockButton?.visibility == View.GONE) {
                    mLockButton?.visibility = View.VISIBLE
                    anim?.let { mLockButton?.startAnimation(it) }
                }
            } else {
                mLockButton?.visibility = View.GONE
                anim?.let { mLockButton?.startAnimation(it) }
            }
        }
    }

    override fun onPlayStateChanged(playState: Int) {
        super.onPlayStateChanged(playState)
        // The controls are shown each time playback reaches the playing state.
        if (playState == VideoView.STATE_PLAYING) {
            show()
        }
    }

    override fun onPlayerStateChanged(playerState: Int) {
        super.onPlayerStateChanged(playerState)
        when (playerState) {
            VideoView.PLAYER_NORMAL -> {
                // In the normal player state the controller fills its parent.
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                // The lock button is hidden whenever the player leaves full screen.
                mLockButton?.visibility = View.GONE
            }
            VideoView.PLAYER_FULL_SCREEN -> {
                // In full screen the lock button's visibility matches whether the controls are
                // showing.
                if (isShowing()) {
                    mLockButton?.visibility = View.VISIBLE
                } else {
                    mLockButton?.visibility = View.GONE
                }
            }
        }
        // The cutout adjustment runs after every player-state change, not only on entering full
        // screen.
        val activity = mActivity
        if (activity != null && hasCutout()) {
            val rotation = activity.requestedOrientation
            // The fixed 24dp inset goes on both sides, and in landscape the cutout height is
            // added. For example, a cutoutHeight of 80px and 24dp at 3x density (72px) give
            // margins of 152px on each side.
            val cutout = PlayerUtils.dp2px(context, 24.0f)
            val lp = cutoutHeight
            // Keep the lock button clear of the display cutout
            when (rotation) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> {
                    val lockLp = mLockButton?.layoutParams as? FrameLayout.LayoutParams
                    lockLp?.setMargins(cutout, 0, cutout, 0)
                }
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> {
                    (mLockButton?.layoutParams as? FrameLayout.LayoutParams)?.let { it.setMargins(lp + cutout, 0, lp + cutout, 0) }
                }
                // Reverse landscape uses only the fixed inset, unlike landscape. Other
                // orientations leave the margins unchanged.
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> {
                    val lockLp = mLockButton?.layoutParams as? FrameLayout.LayoutParams
                    lockLp?.setMargins(cutout, 0, cutout, 0)
                }
            }
        }
    }

    /**
     * A true result consumes the back press. While locked, it re-shows the controls with a hint
     * instead of leaving. In full screen it returns whatever stopFullScreen returns. Otherwise the
     * base class decides.
     */
    override fun onBackPressed(): Boolean {
        val isLocked = isLocked()
        if (isLocked) {
            show()
            ToastUtil.showToast(context.getString(PlayerResourceIds.StringIds.sv_player_lock_tip))
            return true
        } else if (mControlWrapper?.isFullScreen() == true) {
            return stopFullScreen()
        } else {
            return super.onBackPressed()
        }
    }
}
