/*
 * Shows a grid of ball images and drives BallEngine from this view's size, layout, draw and
 * accelerometer callbacks. applyBallUrl clears the engine, sizes the grid from the view's
 * dimensions, adds one ImageView per URL up to a cap, then adds one fixed default medal image.
 * Accelerometer readings are smoothed and passed on negated on x, with a flag saying whether the
 * device is moving. Sensor updates arrive only when the context is a LifecycleOwner: the listener
 * is registered on resume and unregistered on pause.
 */
package com.dradenor.sports.widget.collisionball

import android.content.Context
import android.graphics.Canvas
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.baidu.homework.base.AppContextHolder
import com.baidu.homework.common.ui.util.DisplayUtil
import com.bumptech.glide.Glide
import com.dradenor.bfsports.R
import com.dradenor.jump.utils.SportLogger
import com.dradenor.sports.utils.ScreenUtils
import kotlin.math.abs

class CollisionBallView @JvmOverloads constructor(
    private val ctx: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GridLayout(ctx, attrs, defStyleAttr), SensorEventListener {
    private val log by lazy { SportLogger(this::class.java.simpleName) }
    /**
     * Built lazily with this view, so the first size, layout or draw callback creates it.
     */
    private val engine: BallEngine by lazy {
        BallEngine(this)
    }
    private val sensorManager: SensorManager? by lazy {
        ctx.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
    }
    /**
     * Null when the device has no accelerometer, in which case onResume returns without
     * registering.
     */
    private val sensor: Sensor? by lazy {
        sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }
    /** 上次重力感应的 x */
    private var lastSensorX = 0f
    /** 上次重力感应的 y */
    private var lastSensorY = 0f
    /**
     * Only views created by applyBallUrl after this is set get the listener, so set it before
     * calling applyBallUrl.
     */
    private var ballClickListener: ((View?) -> Unit)? = null
    fun setOnBallClickListener(l: (View?) -> Unit) {
        ballClickListener = l
    }

    init {
        setWillNotDraw(false)
        // For any other context the listener is never registered and onSensorChanged never runs.
        if (ctx is LifecycleOwner) {
            ctx.lifecycle.addObserver(object : DefaultLifecycleObserver {

                override fun onResume(owner: LifecycleOwner) {
                    sensor ?: return
                    sensorManager?.registerListener(
                        this@CollisionBallView,
                        sensor,
                        SensorManager.SENSOR_DELAY_GAME
                    )
                }

                override fun onPause(owner: LifecycleOwner) {
                    sensorManager?.unregisterListener(this@CollisionBallView)
                }
            })
        }
    }

    /**
     * @param ballSize 球的图片尺寸
     */
    fun applyBallUrl(
        urlList: List<String>,
        ballSize: Pair<Int, Int> = ScreenUtils.dpToPx(44f) to ScreenUtils.dpToPx(44f)
    ) {
        engine.clear()
        // For example, a 360x200 px view with 44 px balls gives 8 columns by 4 rows, which is 32,
        // capped to 27.
        val maxCount = ensureColumnAndRow(ballSize.first, ballSize.second)
            .coerceAtMost(DEFAULT_MAX_COUNT)
        urlList.take(urlList.size.coerceAtMost(maxCount)).forEach { url ->
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            val imageView = ImageView(context)
            addView(imageView, layoutParams)
            // The first value of ballSize goes to height and the second to width; the default pair
            // is square.
            imageView.layoutParams.apply {
                height = ballSize.first
                width = ballSize.second
            }
            imageView.setTag(R.id.collision_ball_circle_tag, true)
            ballClickListener?.let { imageView.setOnClickListener(it) }
            Glide.with(imageView.context).load(url).into(imageView)
        }
        // The medal ball is always added, even for an empty list, so the child count is at most
        // the cap plus one, and it is sized 43dp whatever ballSize is.
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        val imageView = ImageView(context)
        addView(imageView, layoutParams)
        imageView.layoutParams.height = DisplayUtil.dp2px(AppContextHolder.getContext(), 43f)
        imageView.layoutParams.width = DisplayUtil.dp2px(AppContextHolder.getContext(), 43f)
        imageView.setTag(R.id.collision_ball_circle_tag, true)
        ballClickListener?.let { imageView.setOnClickListener(it) }
        Glide.with(imageView.context)
            .load(R.drawable.icon_default_medal)
            .into(imageView)
        imageView.requestLayout()
    }

    /**
     * @return gridLayout 计算得出的最大数量
     */
    private fun ensureColumnAndRow(ballWidth: Int, ballHeight: Int): Int {
        // 计算可容纳的列数和行数
        var columnCount = width / ballWidth
        var rowCount = height / ballHeight
        // Before the first layout, width and height are 0, so the 8x4 fallback applies, giving 32,
        // which the caller caps to 27.
        if (columnCount <= 0 || rowCount <= 0) {
            columnCount = DEFAULT_COLUMN_COUNT
            rowCount = DEFAULT_ROW_COUNT
        }
        this.columnCount = columnCount
        this.rowCount = rowCount

        return columnCount * rowCount
    }

    /**
     * 随机切换球的布局
     */
    fun onRandomChange() {
        engine.randomize()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        engine.setSize(w, h)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        engine.layout(changed)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        engine.draw()
    }

    override fun onSensorChanged(event: SensorEvent?) {
        // This also returns on a null event, so event is non-null below.
        if (event?.sensor?.type != Sensor.TYPE_ACCELEROMETER) return
        val x = event.values[0]
        val y = event.values[1]
        calcDeviceMoving(event)
        // With a smoothing of 0.1, the previous raw value weighs 0.1 and the new one 0.9, for
        // example last 0 and current 5 give 4.5.
        val filteredSensorX = lowPass(lastSensorX.toDouble(), x.toDouble(), 0.1).toFloat()
        val filteredSensorY = lowPass(lastSensorY.toDouble(), y.toDouble(), 0.1).toFloat()
        // x轴反向
        engine.onSensor(-filteredSensorX, filteredSensorY, isDeviceMoving)
        // The raw readings are stored rather than the filtered ones, so each output blends only
        // two samples.
        lastSensorX = x
        lastSensorY = y
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
    /**
     * Starts at zeros, so the first reading is flagged as moving whenever any axis exceeds the
     * threshold, as gravity usually makes at least one axis do.
     */
    private var lastAcceleration = FloatArray(3)
    private var isDeviceMoving = false

    private fun calcDeviceMoving(event: SensorEvent) {
        // The clone keeps the stored baseline independent of the event's own array.
        val currentAcceleration = event.values.clone()
        val deltaX = abs(currentAcceleration[0] - lastAcceleration[0])
        val deltaY = abs(currentAcceleration[1] - lastAcceleration[1])
        val deltaZ = abs(currentAcceleration[2] - lastAcceleration[2])
        // The device counts as moving when any single axis changes by more than the threshold
        // between consecutive events.
        isDeviceMoving = deltaX > MOVEMENT_THRESHOLD || deltaY > MOVEMENT_THRESHOLD || deltaZ > MOVEMENT_THRESHOLD
        lastAcceleration = currentAcceleration
    }

    /**
     * 低通滤波 移除 快速跳动的分量 只保留缓慢的分量（如重力）
     */
    private fun lowPass(
        lastValue: Double,
        currentValue: Double,
        smoothing: Double
    ): Double {
        // smoothing is the weight given to lastValue; 1 − smoothing goes to currentValue.
        return lastValue * smoothing + (1 - smoothing) * currentValue
    }

    companion object {
        private const val MOVEMENT_THRESHOLD = 0.4f
        private const val DEFAULT_MAX_COUNT = 27
        private const val DEFAULT_COLUMN_COUNT = 8
        private const val DEFAULT_ROW_COUNT = 4
    }
}
