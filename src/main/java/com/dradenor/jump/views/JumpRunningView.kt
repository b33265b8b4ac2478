/*
 * Drives the on-screen overlay shown while a jump-rope session runs. Callers push in counts, timer
 * values, break counts, record events, coin data, PK data and progress text, and the view decides
 * which child to show and for how long. Every findViewById property initializer depends on the
 * first init block having inflated the layout, so declaration order matters. Transient widgets
 * such as the footer and the count text fade in over 300 ms and fade out after a delay, and the
 * pending fade-out runnable is kept in the view's tag so a later show can cancel it. The
 * follow-video state is shared by setSmallVideo, the follow button and the video's close button,
 * and the player is started at most once.
 */
package com.dradenor.jump.views

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dradenor.jump.R
import com.dradenor.jump.models.DyHelper.INSTANCE as DyHelper
import com.dradenor.jump.utils.EventReporter
import com.dradenor.jump.utils.SportConfigUtils.INSTANCE as SportConfigUtils
import com.dradenor.jump.utils.SportTypeUtils
import com.dradenor.jump.viewmodel.ui.gone
import com.dradenor.jump.viewmodel.ui.show
import com.dradenor.jump.views.lottie.EnergyCoinAnimView

/**
 * 跳绳运行态View
 * 包含结束按钮、计时器、计数文字、过程中提示文字、自定义文本视图
 */
class JumpRunningView @JvmOverloads constructor(
    context: Context,
    private val startType: Int = 1,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // 先加载布局，下方的视图查找依赖于它
    init {
        // Inflating with this as the root attaches the layout's children directly to this
        // ConstraintLayout, so the findViewById calls below search them.
        inflate(context, R.layout.jump_running_view, this)
    }

    private val mCoinView: JumpSportCoinView = findViewById(R.id.sport_coin_view)
    private val mCoinAnimView: EnergyCoinAnimView = findViewById(R.id.coinAnimView)

    // 底部视图
    private var footerLayout: View? = null
    private var voice: ImageView? = null
    private var bgm: ImageView? = null
    private var back: ImageView? = null
    private var followJump: ImageView? = null

    // 左侧计时器
    private var left: JumpTimerView? = null

    // 右侧计数文字
    private var right: JumpTextView? = null

    // 自定义文本
    private var countText: AppCompatTextView? = null

    // 自定义图片
    internal var resultImg: ImageView? = null

    // 老记录图片
    private var oldRecordImg: ImageView? = null

    // 中止跳绳
    private var stopImg: ImageView? = null

    // 状态视图
    private var stateView: JumpRunningStateView? = null

    //提示
    private val mIvRemind: ImageView = findViewById(R.id.iv_rope_reminder)

    //标题内容
    private val mTvTitle: TextView = findViewById(R.id.tv_title)

    //进度提示
    private val tvProgressTip: TextView = findViewById(R.id.tv_progress_tip)

    //pk 视图
    private val mJumpPkOnlineView: JumpPkOnlineView = findViewById(R.id.pk_online_view)
    /**
     * Set by setShowPkOnline; while it is true, showRopeRemind returns without showing any icon.
     */
    private var isShowPkOnline = false

    //小视频播放器
    private val followVideoView: SportFollowVideoView = findViewById(R.id.follow_video_view)
    /**
     * True while the follow-along video is meant to be visible. Only this class changes it,
     * through setSmallVideo, the follow button and the video's close listener.
     */
    var followVideoShow = false
        private set
    /**
     * Becomes true the first time the video is shown and is never reset, so
     * followVideoView.start(true) runs at most once per view instance.
     */
    private var videoViewInit = false

    init {
        this.footerLayout = findViewById(R.id.footer_layout)
        voice = findViewById(R.id.jump_btn_voice)
        bgm = findViewById(R.id.jump_btn_bgm)
        back = findViewById(R.id.jump_btn_back)
        followJump = findViewById(R.id.jump_btn_follow)
        this.left = findViewById(R.id.jump_running_left_text)
        this.right = findViewById(R.id.jump_running_right_text)
        this.right?.setText("")
        this.countText = findViewById(R.id.jump_running_count_text)
        this.resultImg = findViewById(R.id.jump_custom_img)
        oldRecordImg = findViewById(R.id.jump_old_record)
        this.stopImg = findViewById(R.id.image_stop_jump)
        stateView = findViewById(R.id.jump_running_state_view)
        this.left?.setOrangeBackground()
        this.right?.setAnimation(true)
        this.right?.setTextSize(40)
        // The result image and count text start gone. The timer and the count start invisible, so
        // they keep their space in the layout while hidden.
        this.resultImg?.visibility = View.GONE
        this.countText?.visibility = View.GONE
        this.left?.visibility = View.INVISIBLE
        this.right?.visibility = View.INVISIBLE
        // The footer fades out on its own: the post waits 100 ms, then hideViewWithAnimation waits
        // another 3000 ms, so the fade starts about 3.1 s after construction and ends about 300 ms
        // later.
        this.footerLayout?.postDelayed({
            hideViewWithAnimation(this.footerLayout!!,3000)
        }, 100)
        // Only sub types make the stop button visible; for other types stopImg is left as
        // inflated.
        if (SportTypeUtils.isSubType(startType)) {
            this.stopImg?.visibility = View.VISIBLE
        }
        // Exactly one of the music and voice buttons is shown, chosen by canShowGuide for the
        // start type.
        if (SportTypeUtils.canShowGuide(startType)) {
            bgm?.visibility = View.VISIBLE
            voice?.visibility = View.GONE
        } else {
            bgm?.visibility = View.GONE
            voice?.visibility = View.VISIBLE
        }
    }

    /**
     * Set when any fade-out is scheduled and cleared when any fade-out ends; one flag covers every
     * view passed to hideViewWithAnimation.
     */
    private var isHiding = false

    /**
     * Each touch-down toggles the footer. If it is visible and not already marked as hiding, it
     * fades out with no delay; otherwise it fades in.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            footerLayout?.let {
                if (it.visibility == VISIBLE && !isHiding) {
                    hideViewWithAnimation(it,0L) // 如果底部视图可见，则隐藏
                } else {
                    showViewWithAnimation(it) // 如果底部视图不可见，则显示
                }
            }
        }
        // The touch is not consumed here; the result is whatever the superclass returns.
        return super.onTouchEvent(ev)
    }

    /**
     * 跳到特定次数时显示跳绳提醒图标，2秒后隐藏
     * @param ropeCount Int 跳绳次数
     */
    fun showRopeRemind(type: Int,ropeCount: Int) {
        // No reminder for alt types, dynamic mode, type 36, or while the PK view is flagged as
        // shown.
        if (SportTypeUtils.isAltType(type) ||
            DyHelper.isDynamic() ||
            type == 36 ||
            isShowPkOnline) {
            return
        }
        // Type 11, ranked and competition types use the denser milestones 10 to 60, then 80, 100
        // and 120. For example, ropeCount 70 falls into else and returns without showing anything.
        if (type == 11 ||
            SportTypeUtils.isRankedType(type) ||
            SportTypeUtils.isCompetitionType(type)) {
            mIvRemind.setImageResource(
                when (ropeCount) {
                    10 -> R.drawable.icon_rope_10
                    20 -> R.drawable.icon_rope_20
                    30 -> R.drawable.icon_rope_30
                    40 -> R.drawable.icon_rope_40
                    50 -> R.drawable.icon_rope_50
                    60 -> R.drawable.icon_rope_60
                    80 -> R.drawable.icon_rope_80
                    100 -> R.drawable.icon_rope_100
                    120 -> R.drawable.icon_rope_120
                    else -> return
                }
            )
        } else {
            // All other types remind only at 20, 100, 200 and 300.
            when (ropeCount) {
                100 -> mIvRemind.setImageResource(R.drawable.icon_rope_100)
                200 -> mIvRemind.setImageResource(R.drawable.icon_rope_200)
                300 -> mIvRemind.setImageResource(R.drawable.icon_rope_300)
                20 -> mIvRemind.setImageResource(R.drawable.icon_rope_20)
                else -> return
            }
        }
        mIvRemind.visibility = VISIBLE
        // Each call posts its own hide 2000 ms later.
        postDelayed({
            mIvRemind.visibility = GONE
        }, 2000)
    }
    /**
     * 每满50次时更新右侧的计数文字并显示提示
     *
     * @param count 次数
     */
    fun setCount(count: Int): JumpRunningView {
        // Only nonzero multiples of 50 update the display. For example, count 100 sets the right
        // text to "100" and shows "+100", while 0 or 75 changes nothing. The method returns this
        // so calls can be chained.
        if (count % 50 == 0 && count != 0) {
            // countText is shared with setBreakCount, which uses size 32, so each caller sets its
            // own size before writing.
            countText?.setTextSize(44f)
            right?.setText(count.toString())
            countText?.setText("+$count")
            countText?.let { showAndDelayHide(it) }
        }

        return this
    }

    fun setNewRecordImg(type: Int) {
        // Alt types and type 36 play the static record-tag animation instead of the GIF.
        if (SportTypeUtils.isAltType(type) || type == 36) {
            setOldRecordImg()
            return
        }
        if (resultImg != null) {
            resultImg!!.show()
        }
        // isExtendedType is checked on startType, not on the type argument, to choose which of the
        // two GIF URLs is loaded.
        resultImg?.let { view ->
            Glide.with(view.context)
                .asGif()
                .load(if (SportTypeUtils.isExtendedType(startType)) "https://cdn.example/sports/action/jump_new_record_anim_horizontal-8149ff62.gif"
                else "https://cdn.example/sports/action/jump_new_record_anim_vertical-ff7f1224.gif")
                .listener(object : RequestListener<GifDrawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // A failed load hides the image; returning false lets Glide still pass the
                        // failure on to the target.
                        resultImg?.gone()
                        return false
                    }

                    override fun onResourceReady(
                        resource: GifDrawable?, model: Any?,
                        target: Target<GifDrawable>?, dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // 设置 GIF 播放次数为 1 次
                        resource?.setLoopCount(1)
                        // 注册监听，播放结束后隐藏 View
                        resource?.registerAnimationCallback(GifAnimationEndCallback(resource, this@JumpRunningView))
                        // Returning false lets Glide put the drawable into the ImageView as usual.
                        // With the loop count at 1, the GIF plays once and then
                        // GifAnimationEndCallback hides resultImg.
                        return false
                    }
                })
                .into(view)
        }
    }

    /**
     * Shows the record tag with an enter animation, and 3000 ms later plays the exit animation,
     * hiding the view when it ends. The outer post defers all of this to the view's message queue.
     */
    private fun setOldRecordImg() {
        oldRecordImg?.post {
            oldRecordImg?.apply {
                visibility = View.VISIBLE
                setImageResource(R.mipmap.jump_res_result_running_new_record_icon)
                startAnimation(AnimationUtils.loadAnimation(context, R.anim.jump_new_record_tag_anim))
                postDelayed({
                    startAnimation(AnimationUtils.loadAnimation(context, R.anim.jump_new_record_tag_out_anim).apply {
                        setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation) {}
                            override fun onAnimationEnd(animation: Animation) { oldRecordImg?.visibility = View.GONE }
                            override fun onAnimationRepeat(animation: Animation) {}
                        })
                    })
                }, 3000)
            }
        }
    }

    /**
     * 设置左侧计时器的时间
     */
    fun setTime(time: Int) {
        left?.setTimer(time)
    }

    fun setShowPkOnline(show: Boolean) {
        isShowPkOnline = show
        // This only turns the PK view on; passing false clears the flag but leaves
        // mJumpPkOnlineView's visibility unchanged.
        if (isShowPkOnline) {
            //显示pk效果
            mJumpPkOnlineView.visibility = View.VISIBLE
        }
    }

    fun setPkOnlineModel(pkName: String = "", avatar: String = "", power: Int, status: Int) {
        mJumpPkOnlineView.setModel(pkName, avatar, power, status)
    }

    fun setBreakCount(count: Int) {
        val breakText = "中断" + count + "次"
        countText?.setTextSize(32f)
        // The text changes and fades in only when the message differs from what countText already
        // shows and count is nonzero. For example, calling twice with 3 does not restart the fade,
        // yet the size is reset to 32 on every call.
        if (countText?.text != breakText && count != 0) {
            countText?.text = breakText
            countText?.let { showAndDelayHide(it) }
        }
    }

    fun setGoldCoin(coinNum: Int, multiNum: Int) {
        mCoinView.visibility = View.VISIBLE
        // Alt start types show the coin total and ignore multiNum; all others show the multiplier
        // and ignore coinNum.
        if (SportTypeUtils.isAltType(startType)) {
            mCoinView.updateCoinNum(coinNum)
        } else {
            mCoinView.displayMultiTxt(multiNum)
        }
    }

    fun hideGoldCoin() {
        mCoinView.visibility = View.GONE
    }

    fun stopSportCoinAnim() {
        mCoinAnimView.stopAnim()
    }

    fun startSportCoinAnim() {
        mCoinAnimView.showAnim()
    }

    fun setSmallVideo(url: String?, show: Boolean, callback: ((View, Boolean) -> Unit)?) {
        // The follow button and video are offered only when the switch is on and url is non-empty.
        // Otherwise the button is hidden and the callback receives followVideoShow unchanged.
        if (SportConfigUtils.isXpSwitchOn() && !url.isNullOrEmpty()) {
            followJump?.visibility = VISIBLE
            EventReporter.reportEvent("EUE_051",
                "type", startType.toString(),
                "stage", "sporting")
            // initData runs on every qualifying call, even when show is false.
            followVideoView.initData(url)
            if (show) {
                followVideoView.visibility = VISIBLE
                followVideoShow = true
                if (!videoViewInit) {
                    videoViewInit = true
                    followVideoView.start(true)
                }
            } else {
                // When show is false, only the flag is cleared; followVideoView's visibility is
                // not changed here.
                followVideoShow = false
            }
        } else {
            followJump?.visibility = GONE
        }
        // The callback runs on every call with this view and the resulting followVideoShow.
        callback?.invoke(this, followVideoShow)
    }

    /**
     * Used by setCount and setBreakCount for countText. It cancels any pending fade-out stored in
     * the tag, fades the view in, and schedules a fresh fade-out 3000 ms later, so repeated
     * updates keep the text up for 3 s after the latest one.
     */
    private fun showAndDelayHide(textView: View) {
        // 如果有之前的隐藏操作正在延迟中，先取消它
        if (textView.tag != null && textView.tag is Runnable) {
            val oldHideRunnable = textView.tag as Runnable
            textView.removeCallbacks(oldHideRunnable)
            textView.tag = null // 清除旧的 Runnable
        }

        // 显示 View
        showViewWithAnimation(textView)
        // 延迟隐藏
        hideViewWithAnimation(textView, 3000)
    }

    /**
     * Fades from transparent to opaque over 300 ms; a repeatCount of 0 means it plays once.
     */
    private fun showViewWithAnimation(view: View) {
        view.visibility = View.VISIBLE
        val alphaAnimation = AlphaAnimation(0.0f, 1.0f).apply {
            duration = 300
            interpolator = AccelerateInterpolator()
            repeatCount = 0
            repeatMode = Animation.INFINITE
        }
        view.startAnimation(alphaAnimation)
    }

    /**
     * Schedules a 300 ms fade to transparent after delayMillis and sets GONE when it ends. The
     * runnable is stored in view.tag so showAndDelayHide can remove it before it runs, and the
     * runnable clears the tag once it starts.
     */
    private fun hideViewWithAnimation(view: View,delayMillis: Long) {
        // isHiding turns true when the fade is scheduled, not when it starts, so for the whole
        // delay onTouchEvent treats a visible footer as already hiding.
        isHiding = true
        val runnable = Runnable {
            val alphaAnimation = AlphaAnimation(1.0f, 0.0f).apply {
                duration = 300
                interpolator = AccelerateInterpolator()
                repeatCount = 0
                repeatMode = Animation.INFINITE
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation?) {
                        isHiding = false
                        view.visibility = View.GONE
                    }
                    override fun onAnimationRepeat(animation: Animation) {}
                })
            }
            view.startAnimation(alphaAnimation)
            view.tag = null // 清除 Runnable 引用
        }
        view.tag = runnable // 存储 Runnable 引用，以便后续取消
        view.postDelayed(runnable, delayMillis)
    }

    /**
     * isSelected holds the on/off state and picks the icon; the voice click handler reads and
     * flips the same flag, so both paths agree.
     */
    fun setVoiceState(state: Boolean) {
        voice?.isSelected = state
        voice?.apply {
            setImageResource(
                if (isSelected)
                    R.drawable.jump_btn_voice_open1 else R.drawable.jump_btn_voice_close1
            )
        }
    }

    /**
     * Same pattern as setVoiceState, applied to the music button and its icons.
     */
    fun setBgmState(state: Boolean) {
        bgm?.isSelected = state
        bgm?.apply {
            setImageResource(
                if (isSelected)
                    R.drawable.jump_btn_music_img else R.drawable.jump_btn_music_mute_img
            )
        }
    }

    fun setOnVoiceClick(listener: View.OnClickListener?) {
        voice?.setOnClickListener {
            // Each click flips isSelected and updates the icon before notifying listener, so the
            // listener sees the new state on the view.
            voice?.isSelected = voice?.isSelected?.not() ?: false
            voice?.setImageResource(
                if (voice?.isSelected == true)
                    R.drawable.jump_btn_voice_open1 else R.drawable.jump_btn_voice_close1
            )
            listener?.onClick(it)
        }
    }

    fun setOnBmgClick(listener: View.OnClickListener?) {
        bgm?.setOnClickListener {
            // Flips the music state before the icon update and before listener runs, as the voice
            // handler does.
            bgm?.isSelected = bgm?.isSelected?.not() ?: false
            bgm?.apply {
                setImageResource(
                    if (isSelected)
                        R.drawable.jump_btn_music_img else R.drawable.jump_btn_music_mute_img
                )
            }
            listener?.onClick(it)
        }
    }

    fun setBgmVisibility(show: Boolean) {
        if (show) {
            bgm?.show()
        } else {
            bgm?.gone()
        }
    }

    /**
     * Passing null removes any earlier listener on the stop button.
     */
    fun setStopClick(onClickListener: View.OnClickListener?) {
        stopImg?.setOnClickListener(onClickListener)
    }

    //返回按钮监听
    fun setOnBackClick(listener: View.OnClickListener?){
        // The click handler is always installed; with a null listener, clicks do nothing.
        back?.setOnClickListener {
            listener?.onClick(it)
        }
    }

    fun setOnFollowJumpClick(callback: ((View, Boolean) -> Unit)?) {
        followJump?.setOnClickListener {
            // Toggles the follow video. The first time it becomes visible the player is started;
            // later toggles only change visibility.
            followVideoShow = !followVideoShow
            if (followVideoShow) {
                followVideoView.visibility = VISIBLE
                if (!videoViewInit) {
                    videoViewInit = true
                    followVideoView.start(true)
                }
            } else {
                followVideoView.visibility = GONE
            }
            callback?.invoke(it, followVideoShow)
        }
    }

    fun setOnFollowVideoCloseClick(callback: ((View, Boolean) -> Unit)?) {
        // Closing from the video itself always sets the state to hidden and reports false to the
        // callback.
        followVideoView.setOnCloseListener {
            followVideoShow = false
            followVideoView.visibility = GONE
            callback?.invoke(it, followVideoShow)
        }
    }

    fun setErrorState(state: Int) {
        stateView?.setState(state)
    }

    fun resetErrorState() {
        stateView?.resetState()
    }

    fun setErrorStateChange(onStateChange: ((Int) -> Unit)?) {
        stateView?.setErrorStateChange(onStateChange)
    }

    fun buryPoint() {
        stateView?.buryPoint()
    }


    // 设置进度提示信息
    fun setProgressInfo(title: String, progressTip: String) {
        // The title is always set. The tip is applied only when it contains "/"; otherwise
        // tvProgressTip keeps its previous text.
        mTvTitle.text = title
        val s: CharSequence = progressTip
        val slashIndex = progressTip.indexOf("/")
        if (slashIndex == -1 || slashIndex >= progressTip.length) {
            return
        }
        // The asset font is loaded again on every call that gets this far, then made bold.
        val NunitoTypeface = Typeface.createFromAsset(context.assets, "font/nunito_black.ttf")
        val boldItalicTypeface = Typeface.create(NunitoTypeface, Typeface.BOLD)
        tvProgressTip.typeface = boldItalicTypeface
        val spannableStringBuilder = SpannableStringBuilder(s)
        // Everything from the slash to the end is tinted white_56. For example, "12/30" colors
        // "/30" and leaves "12" in the default color. EXCLUSIVE_INCLUSIVE means text inserted at
        // the end would also take the color.
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.white_56
                )
            ), slashIndex, progressTip.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        tvProgressTip.setText(spannableStringBuilder)
    }
}
