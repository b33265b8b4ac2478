/*
 * Builds the overlay for the body-detection stage: the constructor inflates the layout, caches
 * child views, sets the instruction text, and uses the router flags to decide whether the
 * mirror-screen and follow-jump buttons show, logging a stat event when they do. After that,
 * callers push detection results into it: the person box rect, progress values and error codes.
 * Callers also register click callbacks. Voice, follow-jump and video-close clicks first change
 * local view state and then forward to the callback. The follow-jump click and the video close
 * listener share followVideoShow and videoViewInit, so the follow video is started at most once
 * per view instance.
 */
package com.dradenor.sportlab.views

import android.app.Activity
import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.homework.common.stat.StatTracker
import com.dradenor.sportlab.R
import com.dradenor.sportlab.router.SLRouter.INSTANCE as SLRouter

/**
 * 探测状态下的布局
 */
class SportStartDetectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val type: Int = 0,
    private val bodyDirection: Int = 0,
    videoPath: String? = ""
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Positioned directly with layout() in updateRange rather than through constraints.
     */
    private lateinit var mRectRange: View
    private lateinit var mIvPerson: ImageView
    private lateinit var mClBottom: ConstraintLayout
    private var cameraSwitch: ImageView? = null

    private var mIvMirrorScreen: ImageView? = null
    private var mIvFollowJump: ImageView? = null
    private var back: ImageView? = null
    private var voice: ImageView? = null
    private lateinit var mBottomBigText: TextView
    private lateinit var mProgressView: SportDetectProgressView
    private lateinit var mFollowVideoView: SportVideoView
    private lateinit var mStateView: SportRunningStateView

    init {
        inflate(context, R.layout.motion_start_detect, this)
        cameraSwitch = findViewById(R.id.jump_btn_capture)
        mRectRange = findViewById(R.id.view_rect_range)
        mIvPerson = findViewById(R.id.iv_detect_person)
        mClBottom = findViewById(R.id.head_layout)
        mIvMirrorScreen = findViewById(R.id.jump_btn_mirror_screen)
        mIvFollowJump = findViewById(R.id.jump_btn_follow)
        voice = findViewById(R.id.jump_btn_voice)
        back = findViewById(R.id.jump_btn_back)
        mBottomBigText = findViewById(R.id.big_text)
        mProgressView = findViewById(R.id.detect_progress_view)
        mFollowVideoView = findViewById(R.id.follow_video_view)
        mStateView = findViewById(R.id.jump_running_state_view)
        // Set in code, so it replaces whatever text the layout file gives big_text.
        mBottomBigText.text = "请将手机固定位置摆放\n 退后使全身出现在人物框内"
        // The stat event fires once per constructed view, and only when the router flag is on;
        // type goes in as a string.
        if (SLRouter.isMirrorScreenEnable()) {
            mIvMirrorScreen?.visibility = VISIBLE
            StatTracker.onEventParams("EUE_047", "type", "$type")
        } else {
            mIvMirrorScreen?.visibility = GONE
        }
        if (SLRouter.isFollowJumpEnable()) {
            mIvFollowJump?.visibility = VISIBLE
            StatTracker.onEventParams(
                "EUE_051",
                "type",
                "$type",
                "stage",
                "identify"
            )
            // The video is only initialised in this branch, so start() in the follow-jump click is
            // only reached when the button was made visible here; a null path becomes an empty
            // string.
            mFollowVideoView.initData(videoPath ?: "")
        } else {
            mIvFollowJump?.visibility = GONE
        }
    }

    /**
     * 更新人物框
     */
    fun updateRange(rect: RectF?, mask: Int, color: Int) {
        // A null rect hides the box. Otherwise the edges are truncated toward zero by toInt, e.g.
        // left 10.7 becomes 10. Placing the view with layout() skips constraints, so the next
        // layout pass of this ConstraintLayout can move it back.
        if (rect == null) {
            mRectRange.visibility = GONE
        } else {
            mRectRange.visibility = VISIBLE
            mRectRange.layout(
                rect.left.toInt(),
                rect.top.toInt(),
                rect.right.toInt(),
                rect.bottom.toInt(),
            )
        }
    }

    /**
     * 检测人物框的样式   背影  侧身
     */
    fun showDetectStyle() {
        // Only 0 picks the back-view image; every other value picks the side-view image.
        if (0 == bodyDirection) { //背影
            mIvPerson.setImageResource(R.mipmap.sport_lab_start_detect_user_body)
        } else {
            mIvPerson.setImageResource(R.mipmap.sport_lab_start_detect_body_side)
        }
    }

    /**
     * 切换摄像头按钮：是否显示
     */
    fun showCameraIcon(show: Boolean) {
        cameraSwitch?.visibility = if (show) VISIBLE else GONE
    }

    /**
     * 切换摄像头按钮点击
     */
    fun setOnCameraSwitch(listener: OnClickListener?) {
        // A null listener still installs a handler, so the button stays clickable but does
        // nothing.
        cameraSwitch?.setOnClickListener {
            listener?.onClick(it)
        }
    }

    /**
     * 静音按钮点击
     */
    fun setOnVoiceClick(listener: OnClickListener?) {
        voice?.setOnClickListener {
            // The selected flag is flipped before the icon is chosen, so the icon and the listener
            // both see the new state: unselected becomes selected and shows the voice-open icon.
            val isSelected = voice?.isSelected ?: false
            voice?.isSelected = !isSelected
            val voiceIcon = if (voice?.isSelected == true) {
                R.mipmap.sport_lab_btn_voice_open
            } else {
                R.mipmap.sport_lab_btn_voice_close
            }
            voice?.setImageResource(voiceIcon)
            listener?.onClick(it)
        }
    }

    /**
     * 镜像屏幕跳转页面
     */
    fun setOnMirrorScreenClick(listener: OnClickListener?) {
        // Navigation only happens when the context is an Activity; the listener is called either
        // way.
        mIvMirrorScreen?.setOnClickListener {
            // 跳转镜像屏幕页面
            (this.context as? Activity)?.let { act ->
                SLRouter.startWebActivity(
                    act,
                    "zyb://sport/page/projectionScreen?ZybHideTitle=1&webviewFrameNotAdapterIphoneX=1&ZybScreenFull=1&hideNativeTitleBar=1"
                )
            }

            listener?.onClick(it)
        }
    }

    /**
     * 跟着劲跳 点击
     */
    fun setOnFollowJumpClick(followJumpListener: ((View, show: Boolean) -> Unit)?) {
        // Each click flips followVideoShow. The first time it turns true, start(false) runs and
        // videoViewInit latches; later shows only change visibility. The listener receives the new
        // state.
        mIvFollowJump?.setOnClickListener {
            followVideoShow = !followVideoShow
            if (followVideoShow) {
                mFollowVideoView.visibility = VISIBLE
                if (!videoViewInit) {
                    mFollowVideoView.start(false)
                    videoViewInit = true
                }
            } else {
                mFollowVideoView.visibility = GONE
            }
            followJumpListener?.invoke(it, followVideoShow)
        }
    }


    /**
     * Shared with the close listener below; both write it so the next follow-jump click always
     * shows the video again.
     */
    private var followVideoShow = false
    private var videoViewInit = false

    /**
     * 跟着劲跳 视频关闭按钮点击
     */
    fun setOnFollowVideoCloseClick(onFollowVideoClose: ((View, show: Boolean) -> Unit)?) {
        // Closing forces the hidden state but leaves videoViewInit set, so reopening does not call
        // start() again; the callback always receives false.
        mFollowVideoView.setOnCloseListener { v ->
            followVideoShow = false
            mFollowVideoView.visibility = GONE
            onFollowVideoClose?.invoke(v, followVideoShow)
        }
    }

    /**
     * 返回按钮点击监听
     */
    fun setOnBackClick(listener: OnClickListener?) {
        back?.setOnClickListener {
            listener?.onClick(it)
        }
    }

    /**
     * Sets the state from outside without firing any click listener, using the same
     * selected-to-icon mapping as the click handler.
     */
    fun setVoiceState(isVoiceOpen: Boolean) {
        voice?.isSelected = isVoiceOpen
        val voiceIcon = if (voice?.isSelected == true) {
            R.mipmap.sport_lab_btn_voice_open
        } else {
            R.mipmap.sport_lab_btn_voice_close
        }
        voice?.setImageResource(voiceIcon)
    }


    /**
     * Hides the head_layout container as a whole.
     */
    fun textGone() {
        mClBottom.visibility = GONE
    }

    // 设置进度
    fun setProgress(progress: Int) {
        mProgressView.setProgress(progress)
    }

    // 设置最大进度
    fun setMaxProgress(progress: Int) {
        mProgressView.setMaxProgress(progress)
    }

    // 设置检测错误状态
    fun setErrorState(errCode: Int) {
        mStateView.setState(errCode)
    }

    // 重置检测错误状态
    fun resetErrorState() {
        mStateView.resetState()
    }

    /**
     * The callback is stored by the state view; passing null is forwarded as is.
     */
    fun setErrorStateChange(listener: ((Int) -> Unit)?) {
        mStateView.setErrorStateChange(listener)
    }
}
