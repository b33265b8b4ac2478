/*
 * Builds the in-workout overlay: a footer with voice, back and camera buttons, a countdown timer,
 * an error state view and an optional follow-along video. The footer fades out on its own about
 * 3.1 seconds after construction, and each tap toggles it; a pending fade is a Runnable kept in
 * the footer's tag, and isHiding marks that a fade is scheduled or running so that a tap during it
 * shows the footer again instead. Follow-jump controls are set up only when the router's feature
 * check passes, and followVideoShow is the single visibility state shared by the switch, the video
 * close button and setFollowJumpInitShow. Click and state callbacks are wired in through the
 * setters after construction.
 */
package com.dradenor.sportlab.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.homework.common.stat.StatisticsLogger
import com.dradenor.sportlab.R
import com.dradenor.sportlab.router.SLRouter.INSTANCE as SLRouter

/**
 * videoUrl and followJumpType are used only during initialization, to prepare the follow video and
 * to tag the logged event.
 */
class SportRunningView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    videoUrl: String,
    followJumpType: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Overlay that auto-hides and that taps toggle through the fade helpers.
     */
    private var footerLayout: View? = null
    private var voice: ImageView? = null
    private var cameraSwitch: ImageView? = null
    private var back: ImageView? = null
    private var left: SportTimerView? = null
    private var stateView: SportRunningStateView? = null

    // 跟随跳相关
    private var followJumpSwitch: ImageView? = null
    private var followVideoView: SportVideoView? = null
    /**
     * Current follow video visibility; the switch flips it, the close button clears it and
     * setFollowJumpInitShow sets it.
     */
    private var followVideoShow = false
    /**
     * Read from the router once in initFollowJump; setFollowJumpInitShow only shows the video when
     * this is true.
     */
    private var hitFollowJumpAb = false

    constructor(
        context: Context,
        attrs: AttributeSet?,
        videoUrl: String,
        followJumpType: Int
    ) : this(context, attrs, 0, videoUrl, followJumpType)

    constructor(context: Context, videoUrl: String, followJumpType: Int) : this(
        context,
        null,
        0,
        videoUrl,
        followJumpType
    )

    /**
     * True from the moment a hide is scheduled until the fade ends or a show cancels it. This lets
     * a tap during a pending hide bring the footer back instead of scheduling a second hide.
     */
    private var isHiding = false

    init {
        inflate(context, R.layout.motion_running_view, this)
        footerLayout = findViewById(R.id.footer_layout)
        voice = findViewById(R.id.jump_btn_voice)
        cameraSwitch = findViewById(R.id.jump_btn_capture)
        // The camera switch starts hidden, and nothing in this class makes it visible again.
        cameraSwitch?.visibility = GONE
        back = findViewById(R.id.jump_btn_back)
        left = findViewById(R.id.jump_running_left_text)
        stateView = findViewById(R.id.jump_running_state_view)
        // 初始化跟随跳
        initFollowJump(videoUrl, followJumpType)
        left?.setOrangeBackground()
        // The timer starts invisible, and setTime only updates its value.
        left?.visibility = INVISIBLE
        // Posting 100 ms after construction and then delaying 3000 ms makes the footer start
        // fading about 3.1 s in, unless a tap changes it first.
        footerLayout?.postDelayed({ hideViewWithAnimation(footerLayout!!, 3000) }, 100)
    }

    private fun initFollowJump(videoUrl: String, followJumpType: Int) {
        // Evaluated once, so later changes in the router's answer do not affect this view.
        hitFollowJumpAb = SLRouter.isFollowJumpEnable()
        // 命中Ab才展示
        if (hitFollowJumpAb) {
            followJumpSwitch = findViewById(R.id.jump_btn_follow)
            followJumpSwitch?.visibility = VISIBLE
            // 埋点上报
            StatisticsLogger.log("EUE_051",
                arrayOf("type", followJumpType.toString(), "stage", "sporting"))
            // Looked up only in this branch, so followVideoView stays null when the check fails.
            followVideoView = findViewById(R.id.jump_video_view)
            // 视频初始化
            followVideoView?.initData(videoUrl)
        } else {
            followJumpSwitch?.visibility = GONE
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_DOWN toggles the footer, and the superclass result is still returned.
        if (event != null && event.action == MotionEvent.ACTION_DOWN) {
            footerLayout?.let { v ->
                if (v.visibility == VISIBLE && !isHiding) {
                    hideViewWithAnimation(v, 0)
                } else {
                    showViewWithAnimation(v)
                }
            }
        }
        return super.onTouchEvent(event)
    }

    fun setTime(time: Int) {
        left?.setTimer(time)
    }

    private fun showViewWithAnimation(view: View) {
        (view.tag as? Runnable)?.let { view.removeCallbacks(it) }
        view.tag = null
        // The listener is detached before clearing, so the end callback of an interrupted fade-out
        // cannot reset isHiding or set the view back to GONE.
        view.animation?.setAnimationListener(null)
        view.clearAnimation()
        isHiding = false
        view.visibility = VISIBLE
        AlphaAnimation(0f, 1f).apply {
            duration = 300
            interpolator = AccelerateInterpolator()
            repeatCount = 0
            repeatMode = Animation.INFINITE
        }.let {
            view.startAnimation(it)
        }
    }

    private fun hideViewWithAnimation(view: View, delay: Long) {
        // Set immediately rather than when the fade starts, so a tap during the delay is treated
        // as hiding.
        isHiding = true
        val runnable = Runnable {
            AlphaAnimation(1f, 0f).apply {
                duration = 300
                interpolator = AccelerateInterpolator()
                repeatCount = 0
                repeatMode = Animation.INFINITE
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        isHiding = false
                        // The alpha animation does not keep its end state, so the view is set to
                        // GONE once the fade finishes.
                        view.visibility = GONE
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
            }.let {
                view.startAnimation(it)
            }
            // Once the fade has started there is nothing left to cancel, so the tag is cleared.
            view.tag = null
        }
        // The tag keeps the Runnable so that showViewWithAnimation can remove it before it runs.
        view.tag = runnable
        view.postDelayed(runnable, delay)
    }

    fun setVoiceState(isOpen: Boolean) {
        // The selected state is the single flag that decides the icon, and the click handler below
        // reads and flips it.
        voice?.isSelected = isOpen
        val res = if (voice?.isSelected == true) {
            R.mipmap.sport_lab_btn_voice_open
        } else {
            R.mipmap.sport_lab_btn_voice_close
        }
        voice?.setImageResource(res)
    }

    fun setOnVoiceClick(listener: OnClickListener?) {
        voice?.setOnClickListener { v ->
            val selected = voice?.isSelected ?: false
            // The toggle and icon change happen before the listener runs, so the listener sees the
            // new isSelected value.
            voice?.isSelected = !selected
            val res = if (voice?.isSelected == true) {
                R.mipmap.sport_lab_btn_voice_open
            } else {
                R.mipmap.sport_lab_btn_voice_close
            }
            voice?.setImageResource(res)
            listener?.onClick(v)
        }
    }

    fun setOnBackClick(l: OnClickListener?) {
        back?.setOnClickListener { v -> l?.onClick(v) }
    }

    fun setOnCameraSwitch(l: OnClickListener?) {
        cameraSwitch?.setOnClickListener { v -> l?.onClick(v) }
    }

    fun setOnFollowJumpSwitch(callBack: ((View, Boolean) -> Unit)?) {
        followJumpSwitch?.setOnClickListener { v ->
            followVideoShow = !followVideoShow
            if (followVideoShow) {
                followVideoView?.visibility = VISIBLE
                followVideoView?.start(true)
            } else {
                followVideoView?.visibility = GONE
            }
            callBack?.invoke(v, followVideoShow)
        }
    }

    fun setOnFollowVideoCloseClick(callBack: ((View, Boolean) -> Unit)?) {
        followVideoView?.setOnCloseListener { v ->
            followVideoShow = false
            followVideoView?.visibility = GONE
            callBack?.invoke(v, followVideoShow)
        }
    }

    fun setErrorState(state: Int) {
        stateView?.setState(state)
    }

    fun resetErrorState() {
        stateView?.resetState()
    }

    fun setErrorStateChange(callBack: ((Int) -> Unit)?) {
        stateView?.setErrorStateChange(callBack)
    }

    fun setFollowJumpInitShow(followShow: Boolean) {
        followVideoShow = followShow
        // Both the requested state and the cached feature result must be true before the video is
        // shown and started.
        if (followVideoShow && hitFollowJumpAb) {
            followVideoView?.visibility = VISIBLE
            followVideoView?.start(true)
        } else {
            followVideoView?.visibility = GONE
        }
    }
}
