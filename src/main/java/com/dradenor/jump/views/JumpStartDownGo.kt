/*
 * Runs the pre-exercise countdown: a one-shot GIF, then the target rules with a voice prompt, then
 * a 3, 2, 1, GO text countdown, then a callback. start loads the GIF with Glide and moves on to
 * afterAnim when the GIF finishes, fails to load or throws. afterAnim shows the target view, runs
 * the voice callback and picks a wait from the flags stored by setDetectInfo, which must therefore
 * be called before the animation ends. Each later step is posted on a main-looper Handler and
 * schedules the next one, and the listener set by onPreCountDown receives each number.
 */
package com.dradenor.jump.views

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dradenor.jump.JumpResources
import com.dradenor.jump.utils.SportTypeUtils

class JumpStartDownGo @kotlin.jvm.JvmOverloads constructor(
    private val context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The large countdown text, hidden while the target rules are shown.
     */
    var textView: AppCompatTextView? = null
    var targetView: JumpTargetView? = null
    var mIvAnimGo: ImageView? = null

    private var mSportName: String = ""
    private var isPkOnline: Boolean = false
    private var isPartner: Boolean = false
    var detectSuccessTip: View? = null

    /**
     * Receives 3, 2 and 1 as each number appears; GO is not reported.
     */
    var listener: ((second: Int) -> Unit)? = null

    /**
     * Bound to the main looper, so every countdown step runs on the UI thread.
     */
    var timeHandler = Handler(Looper.getMainLooper())

    init {
        inflate(context, JumpResources.LayoutRes.jump_start_down_go, this)
        textView = findViewById(JumpResources.IdRes.custom_anim_text)
        detectSuccessTip = findViewById(JumpResources.IdRes.custom_detect_success_notify_view)
        targetView = findViewById(JumpResources.IdRes.custom_target_view)
        mIvAnimGo = findViewById(JumpResources.IdRes.iv_anim_go)
    }

    /**
     * 开始动画
     *
     * @param exerciseType 作业类型
     */
    fun start(exerciseType: Int, voiceFuc: () -> Unit, function: () -> Unit) {
        // Extended exercise types use one animation and all other types use the portrait one.
        val animRes = if (SportTypeUtils.isExtendedType(exerciseType)) {
            JumpResources.AnimRes.anim_count_down_go
        } else {
            JumpResources.AnimRes.anim_count_down_go_portrait
        }
        // Any throw while starting the load skips the animation and goes straight to afterAnim.
        try {
            mIvAnimGo?.apply {
                Glide.with(this@JumpStartDownGo.context).asGif().load(animRes)
                    .listener(object : RequestListener<GifDrawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<GifDrawable?>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A failed load still continues the flow, and returning false lets
                            // Glide handle the failure on the target as usual.
                            afterAnim(exerciseType, voiceFuc, function)
                            return false
                        }

                        override fun onResourceReady(
                            resource: GifDrawable?,
                            model: Any?,
                            target: Target<GifDrawable?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A single loop, so onAnimationEnd fires once after one play.
                            resource?.setLoopCount(1)
                            resource?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                                override fun onAnimationEnd(drawable: Drawable?) {
                                    // The callback is removed before continuing, so the drawable
                                    // keeps no reference to it.
                                    resource.unregisterAnimationCallback(this)
                                    afterAnim(exerciseType, voiceFuc, function)
                                }
                            })
                            // Returning false lets Glide put the drawable into the ImageView
                            // itself.
                            return false
                        }
                    }).into(this)
            }
        } catch (e: Throwable) {
            afterAnim(exerciseType, voiceFuc, function)
        }
    }

    /**
     * 设置检测信息
     *
     * @param isPartner 是否是好友
     */
    fun setDetectInfo(
        isPartner: Boolean,
        isPkOnline: Boolean,
        isSuccess: Boolean = false,
        sportName: String = ""
    ) {
        // These flags are read only when afterAnim runs, where they choose the wait before the
        // countdown; mSportName is passed to the target view's content.
        this.isPartner = isPartner
        this.isPkOnline = isPkOnline
        mSportName = sportName
        targetView?.setDetectInfo(isSuccess)
    }

    private fun afterAnim(exerciseType: Int, voiceFunc: () -> Unit, function: () -> Unit) {
        // Bold Nunito Black loaded from assets, created on each run and passed to every countdown
        // step.
        val typeface = Typeface.create(
            Typeface.createFromAsset(context.assets, "font/nunito_black.ttf"),
            Typeface.BOLD
        )

        targetView?.visibility = View.VISIBLE
        textView?.visibility = View.GONE
        detectSuccessTip?.visibility = View.GONE
        //显示目标规则、播放语音
        targetView?.setTargetContent(exerciseType, mSportName)
        voiceFunc.invoke()

        //根据是否有语音，配置延迟显示的事件
        val delayTime = when {
            isPkOnline -> 3000L //在线PK
            SportTypeUtils.isNewestType(exerciseType) -> 2500L
            isPartner -> 2300L
            else -> 1800L
        }

        // The callback fires delayTime plus 3500 ms later: 3 shows at delayTime, 2 and 1 follow a
        // second apart, GO comes a second after 1, and the callback runs 500 ms after GO. With
        // 1800 ms the total is 5300 ms.
        startCountDown(delayTime, typeface, function)
    }

    /**
     * [delayTime]后开始倒计时：3、2、1、go
     */
    private fun startCountDown(delayTime: Long, typeface: Typeface, callback: () -> Unit) {
        // 倒计时
        delay(delayTime, object : () -> Unit {
            override fun invoke() {
                showCountdownThree()
            }

            /**
             * 显示倒计时：3
             */
            private fun showCountdownThree() {
                // The first step swaps the target rules and the GIF out for the text.
                textView?.visibility = View.VISIBLE
                detectSuccessTip?.visibility = View.GONE
                targetView?.visibility = View.GONE
                mIvAnimGo?.visibility = View.GONE
                setText("3", typeface)
                listener?.invoke(3)
                delay {
                    showCountdownTwo()
                }
            }

            /**
             * 显示倒计时：2
             */
            private fun showCountdownTwo() {
                setText("2", typeface)
                listener?.invoke(2)
                delay {
                    showCountdownOne()
                }
            }

            /**
             * 显示倒计时：1
             */
            private fun showCountdownOne() {
                setText("1", typeface)
                listener?.invoke(1)
                delay {
                    showCountdownGo()
                }
            }

            private fun showCountdownGo() {
                // GO is drawn slightly smaller than the numbers, at 180 instead of 200.
                setText("GO", typeface, 180f)
                delay(500) {
                    callback.invoke()
                }
            }
        })
    }

    /**
     * Replaces any earlier listener; it must be set before the first number shows to receive 3.
     */
    fun onPreCountDown(listener: ((second: Int) -> Unit)) {
        this.listener = listener
    }

    /**
     * Sizes are in scaled pixels, since TextView.setTextSize(float) uses sp, and the padding is
     * cleared on each call.
     */
    private fun setText(text: String, typeface: Typeface, textSize: Float = 200f) {
        textView?.setTextSize(textSize)
        textView?.setPadding(0, 0, 0, 0)
        textView?.setText(text)
        textView?.setTypeface(typeface)
    }

    /**
     * The one-second default is the gap between countdown numbers.
     */
    private fun delay(timeMillis: Long = 1000, action: () -> Unit) {
        timeHandler.postDelayed(object : Runnable {
            override fun run() {
                action.invoke()
            }
        }, timeMillis)
    }
}
