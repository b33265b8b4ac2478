/*
 * A rest-timer bar: a translucent rounded background, an orange foreground bar that shrinks from
 * full width to zero, and a seconds countdown drawn over them. startCountDown starts two flows in
 * the host FragmentActivity's lifecycleScope. The first updates the text once per second and calls
 * the finish callback after 0. The second ticks every 50 ms and recomputes the foreground width.
 * onSizeChanged supplies mWidth and mHeight, which both the ticks and onDraw read, and
 * onDetachedFromWindow cancels both jobs.
 */
package com.dradenor.jump.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.dradenor.jump.viewmodel.DensityUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class JumpRestTimeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attributeSet, defStyle) {

    companion object {
        //RoundRect四个角的半径
        const val corner = 36f
    }

    private val mRectF = RectF() //绘制背景的矩形
    private val mFrontRectF = RectF() //绘制前景的矩形
    private var mText = "-"
    private var mWidth = 0f // 控件的宽
    private var mHeight = 0f // 控件的高
    /**
     * Total animation ticks, set to 20 per second of countdown so that, at 50 ms per tick, the bar
     * empties in the same time as the text.
     */
    private var mAnimMax = 0
    private var mMaxCount = 0

    private var mCountDown: Job? = null

    private var mAnimDown: Job? = null

    private var mFrontPath = Path()

    //用于实现右方的剪切圆角
    private var curFrontWidth = 0f  // 前景条当前的宽度
    private val bgPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
        color = Color.parseColor("#33FFFFFF")
    }

    // 前景的画笔
    private val frontPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
        color = Color.parseColor("#FF5A1E")
    }

    private val mTextPaint = TextPaint().apply {
        isAntiAlias = true          //当前画笔的抗锯齿为true
        isDither = true             //当前画笔的图像样式为防抖动
        color = Color.WHITE           //文字颜色
        textAlign = Paint.Align.LEFT      //文字在画布左侧靠左对齐开始绘制
        textSize = DensityUtil.spToPx(28)// 文字大小转为px
        val mType =
            Typeface.createFromAsset(context.assets, "font/nunito_black.ttf")
        typeface = Typeface.create(mType, Typeface.BOLD)
    }

    /**
     * Starts nothing if the view's context is not a FragmentActivity, because both flows need its
     * lifecycleScope. For example, mMaxCount = 3 shows 3, 2, 1 and 0 over three seconds, then
     * calls finishFuc.
     */
    fun startCountDown(mMaxCount: Int, finishFuc: () -> Unit) {
        if (context !is FragmentActivity) {
            return
        }
        this.mMaxCount = mMaxCount
        mCountDown = countDownByFlow(mMaxCount, (context as FragmentActivity).lifecycleScope, { value ->
            mText = "$value"
            invalidate()
        }, {
            mCountDown?.cancel()
            finishFuc()
        })

        mAnimMax = mMaxCount * 20
        mAnimDown = animDownByFlow(mAnimMax, (context as FragmentActivity).lifecycleScope, {
            if(it == 0) {
                mAnimDown?.cancel()
            }
            // With mAnimMax = 60 and mWidth = 300, tick 30 gives a width of 150. Tick 0 takes its
            // own branch, so mMaxCount = 0 never divides by a zero mAnimMax.
            curFrontWidth = if (it == 0) 0f else it.toFloat() / mAnimMax * mWidth
            mFrontRectF.set(0f, 0f, curFrontWidth,  mHeight) //前景的范围随当前宽度取值
            invalidate()
        })
    }

    //在onSizeChanged中获取控件的宽度和高度
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        mWidth = w.toFloat()
        mHeight = h.toFloat()
        //设置背景矩形和前景矩形的范围
        mRectF.set(0f, 0f, mWidth, mHeight)
        mFrontRectF.set(0f, 0f, mWidth, mHeight)
        // Starts the bar at full width, so the first draw takes the branch that rounds all four
        // corners. A size change during the animation also resets the bar to full width until the
        // next tick.
        curFrontWidth = mWidth
    }

    //绘制内容区域
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        canvas ?: return

        //使用这个画笔 在画布上画了一个背景rect
        canvas.drawRoundRect(mRectF, corner, corner, bgPaint)

        mFrontPath.reset()
        // A full bar is rounded on every corner. Otherwise the eight radii, given as x/y pairs for
        // the top-left, top-right, bottom-right and bottom-left corners, round only the left side,
        // so a shrinking bar keeps a straight right edge.
        if(curFrontWidth == mWidth) {
            mFrontPath.addRoundRect(mFrontRectF, corner, corner, Path.Direction.CW)
        } else {
            mFrontPath.addRoundRect(
                mFrontRectF, floatArrayOf(
                    corner, corner, 0f, 0f, 0f, 0f, corner, corner
                ), Path.Direction.CW
            )
        }
        canvas.drawPath(mFrontPath, frontPaint)

        // Left inset of 16 dp for the text.
        val x = DensityUtil.dpToPx(16)
        // Ascent is negative, so the sum is usually negative, which moves the baseline below the
        // middle. For example, ascent -30, descent 8 and height 100 give a sum of -22 and a
        // baseline at y = 61, which centres the glyphs.
        val mTextHeight = mTextPaint.descent() + mTextPaint.ascent()
        val y = ((mHeight - mTextHeight) / 2).toInt()

        // Appends a double-quote mark after the number.
        canvas.drawText(mText + "\"", x, y.toFloat(), mTextPaint)
    }

    /**
     * 代码倒计时 / 倒计时
     * @param count 计数
     * @param scope 协程作用域
     * @param onValue 计时 count => 0,间隔为1s
     * @param onFinish 计时结束
     *
     * @return 可以取消 的job
     */
    private fun countDownByFlow(
        count: Int, // 计数
        scope: CoroutineScope, // 协程作用域
        onValue: (value: Int) -> Unit, // 倒计时
        onFinish: (() -> Unit)? = null, // 倒计时结束
    ): Job {
        return flow {
            // Emits count + 1 values. Because there is no delay after 0, completion follows
            // straight after the last value.
            for (i in count downTo 0) { // 循环控制每秒发送的数字
                emit(i) // 发送数字, 等同于 emit(value = i)
                if (i != 0) { // 最后一次不延迟
                    delay(1000) // 延迟1秒
                }
            }
        }.flowOn(Dispatchers.Default) // 指定执行上游代码使用的线程调度器
            .onEach { // 每次发射/释放新值的操作
                // flowOn moves only the upstream to Default, so this callback runs in the
                // collector's scope, which is the activity's main-thread lifecycleScope, where
                // invalidate is allowed.
                onValue.invoke(it)
            }.onCompletion { // 结束
                // The cause is non-null on cancellation, so detaching the view or destroying the
                // activity ends the timer without calling onFinish.
                if (it == null) {
                    onFinish?.invoke()
                }
            }.launchIn(scope) // 组合此流并保持从中收集值, 结果 job 可以取消结果
    }

    /**
     * 动画倒计时
     * @param count 计数
     * @param scope 协程作用域
     * @param onValue 计时 count => 0,间隔为50ms
     * @param onFinish 计时结束
     *
     * @return 可以取消 的job
     */
    private fun animDownByFlow(
        count: Int, // 计数
        scope: CoroutineScope, // 协程作用域
        onValue: (value: Int) -> Unit, // 倒计时
        onFinish: (() -> Unit)? = null, // 倒计时结束
    ): Job {
        return flow {
            // Ticks stop as soon as the job is cancelled, so the bar freezes at its last width.
            for (i in count downTo 0) { // 循环控制每50毫秒发送的数字
                emit(i) // 发送数字, 等同于 emit(value = i)
                if (i != 0) { // 最后一次不延迟
                    delay(50) // 延迟0.05秒
                }
            }
        }.flowOn(Dispatchers.Default) // 指定执行上游代码使用的线程调度器
            .onEach { // 每次发射/释放新值的操作
                onValue.invoke(it)
            }.onCompletion { // 结束
                if (it == null) {
                    onFinish?.invoke()
                }
            }.launchIn(scope) // 组合此流并保持从中收集值, 结果 job 可以取消结果
    }

    /**
     * Cancels both jobs so that neither keeps updating or invalidating a view that is off screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mCountDown?.cancel()
        mAnimDown?.cancel()
    }
}
