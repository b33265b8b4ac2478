/*
 * Draws a pill-shaped track with a gradient progress fill, a running-figure icon at its head, and
 * markers and text for a current value, a target score, a top score and extra labelled scores.
 * Every horizontal position is value / maxProgress × view width. setLabels, setMaxProgress,
 * setTargetDesc and setTopProgress only store values and raise dirty; draw reads them on its next
 * pass. setProgress rebuilds the gradient and restarts a 2-second ValueAnimator, whose frames
 * update animatedProgress and invalidate. draw then paints track, fill and labels in that order,
 * reusing progressPath, the two Paints and the RectF fields as per-frame scratch.
 */
package com.dradenor.sports.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.dradenor.bfsports.R
import com.dradenor.sports.utils.DimenUtils
import kotlin.math.abs

class SportProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The three sizes are sp values converted to pixels once at construction, so they follow the
     * font scale in effect at that time.
     */
    private val labelTextSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, 12F, resources.displayMetrics
    )
    private val smallTextSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, 11F, resources.displayMetrics
    )
    private val tinySmallTextSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, 9F, resources.displayMetrics
    )


    /**
     * Scratch rectangles reused on every frame so drawing allocates nothing; each is set afresh
     * before it is read.
     */
    private val runnerRect = RectF()

    private val targetRect = RectF()

    private val topRect = RectF()

    private val bubbleRect = RectF()

    private val clipRect = RectF()

    // 所需信息
    private var labels: Array<Pair<String, Float>>? = null
    /**
     * The value the animation runs toward; once the animation reaches maxProgress, the drawn
     * number shows this value instead of the animated one.
     */
    private var progress: Float = 0F
    private var topScore: Float = 0F
    private var targetScore: Float = 0F
    private var targetDesc: String = ""
    /**
     * setLabels, setMaxProgress, setTargetDesc, setTopProgress and a detach during the animation
     * only ever set this flag. Only setProgress clears it.
     */
    private var dirty = false

    /**
     * 进度条总值
     */
    private var maxProgress: Float = 300F

    /**
     * Shared by drawTrack and drawProgressFill; each rewinds it before building its own shape, so
     * the order inside draw doesn't leak contours between them.
     */
    private val progressPath = Path()

    private var fillPaint = Paint()
    /**
     * Used for all text and also for the dots, ticks and bitmaps, so every user sets its size and
     * color right before drawing.
     */
    private var textPaint = Paint()

    // 进度条配置
    private var barHeight = DimenUtils.dp2px(12F).toFloat()
    /**
     * Vertical layout from top: text row, topPadding, bar, bottomPadding, count row, gapHeight,
     * description row; onMeasure sums exactly these.
     */
    private var topPadding = DimenUtils.dp2px(10f)
    private var bottomPadding = DimenUtils.dp2px(10f)
    private var gapHeight = DimenUtils.dp2px(3f)

    /**
     * 图标大小
     */
    private var iconSize = barHeight * 1.8f

    // 动画需要的配置
    private var animatedProgress = 0F

    /**
     * One animator is reused for every run; startAnimation strips its listeners before adding a
     * new one, so only one update listener is ever attached.
     */
    private var progressAnimator = ValueAnimator()

    /**
     * All three come from the same 12sp font metrics and are equal; each stands for the height of
     * one text row in the layout sums.
     */
    private val ascent: Float
    private val ascentSecond: Float
    private val ascentThird: Float

    /**
     * Decoded once here; the shown code never recycles them, but every draw path checks isRecycled
     * before use.
     */
    private val runningManBitmap: Bitmap
    private val targetScoreBitmap: Bitmap
    private val topScoreBitmap: Bitmap

    private var normalTextColor = 0

    private var selectedTextColor = 0

    private var trans3Color = 0

    private var trans6Color = 0

    private var barBgColor = 0

    private var startColor = 0

    private var endColor = 0

    /**
     * Stays null until the first updateGradient call; until then the fill keeps whatever shader
     * fillPaint already has.
     */
    private var progressGradient: LinearGradient? = null

    // 零时变量,提前先一次计算
    private var zeroTextWidth = 0F

    init {
        fillPaint.isAntiAlias = true
        fillPaint.color = Color.BLACK
        fillPaint.style = Paint.Style.FILL
        fillPaint.strokeWidth = 15F


        textPaint.isAntiAlias = true
        textPaint.color = Color.BLACK
        textPaint.style = Paint.Style.FILL
        textPaint.isFakeBoldText = true
        textPaint.textSize = labelTextSize

        // Metrics are read while the paint is at 12sp, so the 11sp and 9sp rows are also sized
        // with 12sp ascents.
        val fontMetrics = textPaint.fontMetrics
        ascent = abs(fontMetrics.ascent)
        ascentSecond = abs(fontMetrics.ascent)
        ascentThird = abs(fontMetrics.ascent)

        runningManBitmap = BitmapFactory.decodeResource(resources, R.drawable.home_ic_running_man)
        targetScoreBitmap = BitmapFactory.decodeResource(resources, R.drawable.home_ic_target_score)
        topScoreBitmap = BitmapFactory.decodeResource(resources, R.drawable.home_ic_top_score)
        normalTextColor =
            ResourcesCompat.getColor(
                resources,
                R.color.home_sport_progress_desc_normal_color,
                null
            )
        selectedTextColor =
            ResourcesCompat.getColor(
                resources,
                R.color.home_sport_progress_desc_selected_color,
                null
            )
        trans3Color = ResourcesCompat.getColor(resources, R.color.trans_3_white, null)
        trans6Color = ResourcesCompat.getColor(resources, R.color.trans_6_white, null)
        barBgColor = ResourcesCompat.getColor(resources, R.color.home_sport_progress_bg_color, null)
        startColor =
            ResourcesCompat.getColor(resources, R.color.home_sport_progress_start_color, null)
        endColor =
            ResourcesCompat.getColor(resources, R.color.home_sport_progress_end_color, null)

        // The duration is fixed, so a small value and a full bar both take 2 s to fill.
        progressAnimator.duration = 2000

        // 提前计算一次0的宽度
        zeroTextWidth = textPaint.measureText("0")
    }

    /**
     * 重做动画
     */
    private fun startAnimation() {
        // Every call adds a fresh listener, so the old one is removed first.
        progressAnimator.removeAllUpdateListeners()
        progressAnimator.cancel()
        // The animation always restarts from 0 and is capped at maxProgress; with progress 450 and
        // max 300 it runs 0→300 and the bar stops full.
        progressAnimator.setFloatValues(0f, progress.coerceAtMost(maxProgress))
        progressAnimator.addUpdateListener {
            animatedProgress = it.animatedValue as Float
            invalidate()
        }
        progressAnimator.start()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val mode = MeasureSpec.getMode(heightMeasureSpec)
        // Only wrap_content or unspecified heights are replaced; an exact height from the parent
        // is kept as measured by super.
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            val desireHeight =
                barHeight + (ascent + topPadding) + (ascentSecond + bottomPadding + ascentThird + gapHeight)
            setMeasuredDimension(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(desireHeight.toInt(), MeasureSpec.EXACTLY)
            )
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            // The gradient depends on view width, so it is rebuilt whenever layout bounds change;
            // only right − left is used, so parent offsets don't matter.
            updateGradient(left.toFloat(), right.toFloat())
            invalidate()
        }
    }

    fun setLabels(newData: Array<Pair<String, Float>>) {
        // 任意元素的key,或value不同,则需要重绘
        newData.forEachIndexed { index, (s, v) ->
            val old = labels?.getOrNull(index)
            if (old == null || old.first != s || old.second != v) {
                dirty = true
            }
        }
        labels = newData
    }

    fun setMaxProgress(maxProgress: Int) {
        // OR-ing keeps a pending change from an earlier setter from being lost.
        this.dirty = this.dirty || this.maxProgress != maxProgress.toFloat()
        this.maxProgress = maxProgress.toFloat()
    }

    fun setProgress(progress: Int) {
        // Skips a restart when the integer value is unchanged and no other setter changed
        // anything.
        if (this.progress.toInt() == progress && !dirty) return
        this.progress = progress.toFloat()
        // 进度需要更新渐进色
        updateGradient(0f, width.toFloat())
        startAnimation()
        dirty = false
    }

    /**
     * No redraw is requested here; the new target appears on the next draw, and setProgress is
     * what restarts the animation.
     */
    fun setTargetDesc(desc: String, score: Int) {
        this.dirty = this.dirty || this.targetScore != score.toFloat() || targetDesc != desc
        this.targetScore = score.toFloat()
        this.targetDesc = desc
    }

    fun setTopProgress(score: Int) {
        this.dirty = this.dirty || this.topScore != score.toFloat()
        this.topScore = score.toFloat()
    }

    private fun updateGradient(left: Float, right: Float) {
        val curProgressWithMax = progress / maxProgress
        // The gradient ends at the final progress position, not the animated one, so the head
        // reaches endColor only when the animation finishes; e.g. width 600, progress 150, max 300
        // ends it at 300 px, or at iconSize / 2 if that is larger. CLAMP keeps endColor past that
        // point.
        val maxGradientWidth = (iconSize / 2).coerceAtLeast((right - left) * curProgressWithMax)
        progressGradient = LinearGradient(
            0F,
            0F,
            maxGradientWidth,
            0F,
            intArrayOf(startColor, endColor), floatArrayOf(0F, 1F),
            Shader.TileMode.CLAMP
        )
    }

    /**
     * Painting after super.draw places the bar over any background and onDraw output; labels go
     * last so they cover the fill.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        progressPath.reset()
        drawTrack(canvas)
        drawProgressFill(canvas)
        drawLabels(canvas)
    }

    /**
     * 绘制部分样式
     */
    private fun drawProgressFill(canvas: Canvas?) {
        val width = width
        progressPath.rewind()
        progressGradient?.let {
            // With a shader set, the paint takes its colors from the gradient and only the alpha
            // of the white color below.
            fillPaint.shader = it
        }
        fillPaint.color = Color.WHITE
        val top = ascent + topPadding
        // Example: animatedProgress 150, maxProgress 300, width 600 gives 300 px; the head icon is
        // centred iconSize / 2 left of this so its right edge touches it.
        val curProcessPos = animatedProgress / maxProgress * width
        // True while curProcessPos ≤ iconSize, i.e. the head icon would sit left of its rest
        // position; only a circle with the figure is drawn at x = iconSize / 2.
        if (curProcessPos - iconSize / 2 <= iconSize / 2) {
            // 这里画一个钻进去的圆圈，
            progressPath.addCircle(
                iconSize / 2f, top + barHeight / 2, iconSize / 2f,
                Path.Direction.CW
            )
            canvas?.drawPath(progressPath, fillPaint)
            drawRunningMan(iconSize / 2, top + barHeight / 2, canvas)
            return
        }
        // Left half-circle cap, a rectangle from the cap centre to the head centre, and a circle
        // around the head form the filled body.
        progressPath.addArc(0F, top, barHeight, top + barHeight, 90F, 180F)
        progressPath.addRect(
            barHeight / 2f,
            top,
            curProcessPos - iconSize / 2,
            top + barHeight,
            Path.Direction.CW
        )
        progressPath.addCircle(
            curProcessPos - iconSize / 2f, top + barHeight / 2,
            iconSize / 2f,
            Path.Direction.CW
        )
        // ct1X lies one icon width left of the head centre; the flare curves are added only once
        // it is positive, i.e. when curProcessPos > 1.5 × iconSize.
        val ct1X = curProcessPos - iconSize / 2f - iconSize * 1f
        if (ct1X > 0) {
            // The upper curve widens the bar edge from top up to half the extra icon height at the
            // head; its start is held at the cap centre so it never reaches left of the rounded
            // end.
            val sx = ct1X.coerceAtLeast(barHeight / 2f)
            val ex = curProcessPos - iconSize / 2f
            val sy = top
            val ey = top - (iconSize - barHeight) / 2f
            val dx = ex - sx
            val c1x = sx + dx * 0.46f
            val c2x = ex - dx * 0.1f
            val c2y = ey - dx * 0.03f
            progressPath.moveTo(ct1X.coerceAtLeast(barHeight / 2f), top)
            progressPath.cubicTo(c1x, sy, c2x, c2y + 0.48f, ex, ey)
            val sx2 = ct1X.coerceAtLeast(barHeight / 2f)
            val ex2 = curProcessPos - iconSize / 2f
            val sy2 = top + barHeight
            val ey2 = top + barHeight + (iconSize - barHeight) / 2f
            val dx2 = ex2 - sx2
            val c1x2 = ex2 - dx2 * 0.1f
            val c2x2 = sx2 + dx2 * 0.46f
            val c2y2 = ey2 + dx2 * 0.03f
            // Drops to the lower flare end, runs the mirrored curve back to the start x, then
            // returns to top to close the outline.
            progressPath.lineTo(curProcessPos - iconSize / 2f, ey2)
            progressPath.cubicTo(c1x2, c2y2, c2x2, sy2, sx2, sy2)
            progressPath.lineTo(sx2, sy)
        }
        canvas?.drawPath(progressPath, fillPaint)
        val centerY = top + barHeight / 2

        // 两个进度点
        if (curProcessPos - iconSize / 2f - 2 * barHeight > barHeight / 8) {
            textPaint.color = trans3Color
            canvas?.drawCircle(
                curProcessPos - iconSize / 2f - 2 * barHeight,
                centerY,
                barHeight / 8f,
                textPaint
            )
        }

        if (curProcessPos - iconSize / 2f - 1.2f * barHeight > barHeight / 6) {
            textPaint.color = trans6Color
            canvas?.drawCircle(
                curProcessPos - iconSize / 2f - 1.2f * barHeight,
                centerY,
                barHeight / 6f,
                textPaint
            )
        }

        // 跑步的小人
        drawRunningMan(
            curProcessPos - iconSize / 2,
            top + barHeight / 2, canvas
        )
    }

    private fun drawRunningMan(centerX: Float, curProcessPosY: Float, canvas: Canvas?) {
        if (!runningManBitmap.isRecycled) {
            textPaint.color = Color.WHITE
            // The figure fills the iconSize square inset by barHeight / 10 on each side, so it
            // sits inside the white head circle.
            runnerRect.left =
                centerX - iconSize / 2 + barHeight / 10
            runnerRect.top =
                curProcessPosY - iconSize / 2 + barHeight / 10
            runnerRect.right =
                centerX + iconSize / 2 - barHeight / 10
            runnerRect.bottom =
                curProcessPosY + iconSize / 2 - barHeight / 10
            canvas?.drawBitmap(runningManBitmap, null, runnerRect, textPaint)
        }
    }

    private fun drawTrack(canvas: Canvas?) {
        progressPath.rewind()
        fillPaint.color = barBgColor

        val width = width.toFloat()
        val top = ascent + topPadding
        // Two half-circle arcs at the ends plus the rectangle between their centres make a
        // full-width pill; the fill closes each contour.
        progressPath.addArc(0F, top, barHeight, top + barHeight, 90F, 180F)
        progressPath.addArc(width - barHeight, top, width, top + barHeight, 270F, 180F)
        progressPath.moveTo(barHeight / 2f, top)
        progressPath.lineTo(width - barHeight / 2f, top)
        progressPath.lineTo(width - barHeight / 2f, top + barHeight)
        progressPath.lineTo(barHeight / 2f, top + barHeight)
        canvas?.drawPath(progressPath, fillPaint)
    }

    private fun drawLabels(canvas: Canvas?) {
        val width = width

        textPaint.textSize = labelTextSize
        val curScorePos = animatedProgress / maxProgress * width

        // 当前进度的文字
        val curLabel = (if (animatedProgress >= maxProgress) progress else animatedProgress).toInt()
            .toString()
        val curLabelWidth = textPaint.measureText(curLabel)
        // The number is centred over the head icon centre.
        var curLabelWidthPos = curScorePos - iconSize / 2f - curLabelWidth / 2
        // Held at least at the label width, as if the label began at x 0.
        var curLabelEnd = (curLabelWidthPos + curLabelWidth).coerceAtLeast(curLabelWidth)
        // Pinned flush to the right edge when it would overflow; otherwise its left edge stays no
        // further left than centring over the resting icon, and never below 0.
        if (curLabelEnd >= width) {
            curLabelEnd = width.toFloat()
            curLabelWidthPos = width.toFloat()
            curLabelWidthPos -= curLabelWidth
        } else {
            curLabelWidthPos = curLabelWidthPos.coerceAtLeast(-curLabelWidth / 2 + iconSize / 2)
                .coerceAtLeast(0f)
        }
        // 个数文案
        textPaint.color = normalTextColor
        val countDesc = "个数"
        // Baseline of the count row: bottomPadding and one row ascent below the bar, raised by the
        // 12sp descent, since the size changes only after this line.
        val countDescY =
            ascent + topPadding + barHeight + bottomPadding + ascentSecond - (textPaint.fontMetrics?.descent
                ?: 0f)
        textPaint.textSize = smallTextSize
        val countDescWidth = textPaint.measureText(countDesc)
        // Drawn at x 0 in 11sp; its width later keeps score labels from overlapping it.
        canvas?.drawText(countDesc, 0, 2, 0f, countDescY, textPaint)

        textPaint.textSize = labelTextSize
        textPaint.color = selectedTextColor
        // At zero progress the current number is hidden; it sits on the top text row at baseline
        // ascent.
        if (progress != 0f) {
            canvas?.drawText(
                curLabel,
                0,
                curLabel.length,
                curLabelWidthPos,
                ascent,
                textPaint
            )
        }

        // 目标分数图标区域
        val w = barHeight * 3 / 2.0f
        // The target icon is a 1.5-bar-height square centred on the target position,
        // bottom-aligned with the bar bottom.
        val targetX = targetScore / maxProgress * width - w / 2
        val targetY = ascent + topPadding + barHeight
        targetRect.set(targetX, targetY - w, w + targetX, targetY)

        // Shifted left to stay inside the view; nothing clamps the left side.
        if (targetRect.right > width) {
            val offset = targetRect.right - width
            targetRect.left -= offset
            targetRect.right -= offset
        }

        // The top-score icon is a 1.25-bar-height square vertically centred on the bar.
        val topSize = barHeight * 5 / 4
        val topX = topScore / maxProgress * width - topSize / 2
        val topY = ascent + topPadding - (topSize - barHeight) / 2
        topRect.set(topX, topY, topX + topSize, topSize + topY)

        if (topRect.right > width) {
            val offset = topRect.right - width
            topRect.left -= offset
            topRect.right -= offset
        }

        // 目标分数图标
        val targetContent = targetScore.toInt().toString()
        // Measured at 12sp, the size the number is drawn with.
        val targetContentWidth = textPaint.measureText(targetContent)
        // The target number starts 0.8 of its width left of the icon centre; e.g. centre 300 and
        // width 20 give 284, then clamped to [0, width − text width].
        val postEnd = targetRect.centerX() - targetContentWidth * 0.8f
        textPaint.textSize = tinySmallTextSize
        val targetDescWidth = textPaint.measureText(targetDesc)
        val targetDescY = countDescY + ascentThird + gapHeight
        val txtContentPosX =
            (postEnd).coerceAtLeast(0f).coerceAtMost(width - targetContentWidth)
        val txtDescPosX =
            (postEnd + (targetContentWidth - targetDescWidth) / 2).coerceAtLeast(0f)
                .coerceAtMost(width - targetContentWidth)

        // 气泡尺寸确认
        val bubbleTop = ((barHeight * 5 / 24f))
        // A thin tick barHeight / 6 wide, centred on the target position and inset 5/24 of
        // barHeight from the bar's top and bottom.
        val bubbleX = targetScore / maxProgress * width - barHeight / 12f
        bubbleRect.set(
            bubbleX, ascent + topPadding + bubbleTop, bubbleX + barHeight / 6f,
            ascent + topPadding + barHeight - bubbleTop
        )
        // The top icon widened by one digit width each side, used as its collision area.
        clipRect.set(topRect.left - zeroTextWidth, topRect.top, topRect.right + zeroTextWidth, topRect.bottom)

        val topDesc = resources.getString(R.string.home_progress_top_desc, topScore.toInt())
        textPaint.color = normalTextColor
        textPaint.textSize = labelTextSize
        val topDescWidth = textPaint.measureText(topDesc)
        // Centred under the top icon; coerceAtLeast is applied last, so the left edge wins when
        // the text is wider than the view.
        val topPosX =
            (topRect.centerX() - topDescWidth / 2).coerceAtMost(width - topDescWidth)
                .coerceAtLeast(0f)

        // Falls back to text plus tick (no icon) when the bitmap is gone or the icon would touch
        // the current number or the widened top icon. RectF.intersect shrinks targetRect to the
        // overlap when it returns true, and later tests this frame see that rectangle.
        if (targetScoreBitmap.isRecycled ||
            targetRect.left <= curLabelEnd + zeroTextWidth ||
            targetRect.intersect(clipRect) ||
            targetRect.right > width
        ) {
            textPaint.color = normalTextColor
            textPaint.textSize = labelTextSize
            canvas?.drawText(
                targetContent,
                0,
                targetContent.length,
                txtContentPosX + targetContentWidth * 0.2f,
                countDescY,
                textPaint
            )

            textPaint.textSize = tinySmallTextSize
            canvas?.drawText(
                targetDesc,
                0,
                targetDesc.length,
                txtDescPosX + targetContentWidth * 0.2f,
                targetDescY,
                textPaint
            )
            // The tick shows only right of the current number, and where it overlaps the top icon
            // only when that icon is hidden by the condition at the top-score block below.
            if (bubbleRect.left > curLabelEnd) {
                if (!bubbleRect.intersect(topRect)
                    || topPosX <= curLabelEnd + zeroTextWidth
                ) {
                    textPaint.color = Color.WHITE
                    canvas?.drawRoundRect(
                        bubbleRect,
                        barHeight / 12f,
                        barHeight / 12f,
                        textPaint
                    )
                }
            }

        } else {
            canvas?.drawBitmap(targetScoreBitmap, null, targetRect, textPaint)

            textPaint.color = normalTextColor
            textPaint.textSize = labelTextSize
            canvas?.drawText(
                targetContent,
                0,
                targetContent.length,
                txtContentPosX,
                countDescY,
                textPaint
            )
            textPaint.textSize = tinySmallTextSize
            canvas?.drawText(
                targetDesc,
                0,
                targetDesc.length,
                txtDescPosX,
                targetDescY,
                textPaint
            )
        }

        // The top icon and text appear only when the text starts at least one digit past the
        // current number and the icon ends inside the view; the text shares the current number's
        // row.
        if (!topScoreBitmap.isRecycled &&
            (topPosX > curLabelEnd + zeroTextWidth) &&
            topRect.right <= width
        ) {
            canvas?.drawBitmap(topScoreBitmap, null, topRect, textPaint)

            textPaint.color = selectedTextColor
            textPaint.textSize = labelTextSize
            canvas?.drawText(topDesc, 0, topDesc.length, topPosX, ascent, textPaint)
        }

        // 绘制其他分数
        labels?.let {
            // An empty array draws nothing.
            if (it.isEmpty()) return@let
            it.forEach { (desc, score) ->
                val scoreText = score.toInt().toString()
                val scorePos = score / maxProgress * width
                textPaint.textSize = labelTextSize
                val scoreTextWidth = textPaint.measureText(scoreText)

                // Each score is centred on its position and clamped into the view, with its
                // caption on the description row below.
                val posX =
                    (scorePos - scoreTextWidth / 2).coerceAtLeast(0f)
                        .coerceAtMost(width - scoreTextWidth)
                val posEnd = posX + scoreTextWidth
                val bubbleTop = ((barHeight * 5 / 24f))
                val bubbleLeft = scorePos - barHeight / 12
                bubbleRect.set(
                    bubbleLeft,
                    ascent + topPadding + bubbleTop,
                    bubbleLeft + barHeight / 6,
                    ascent + topPadding + barHeight - bubbleTop
                )

                val descY =
                    countDescY + ascentThird + gapHeight
                textPaint.textSize = tinySmallTextSize
                val desWidth = textPaint.measureText(desc)
                val posDes =
                    (scorePos - desWidth / 2).coerceAtLeast(0f)
                        .coerceAtMost(width - scoreTextWidth)
                // 满足要求的情况下绘制分数点
                if ((posX > countDescWidth) &&
                    (posX > (txtDescPosX + targetDescWidth) + zeroTextWidth || posEnd < txtDescPosX - zeroTextWidth)
                ) {
                    textPaint.color = normalTextColor
                    textPaint.textSize = labelTextSize
                    canvas?.drawText(scoreText, 0, scoreText.length, posX, countDescY, textPaint)
                    textPaint.textSize = tinySmallTextSize
                    canvas?.drawText(desc, 0, desc.length, posDes, descY, textPaint)
                    // Its tick also needs to be right of the current number and clear of the top
                    // and target icons; with &&, bubbleRect is drawn only when neither intersect
                    // call has changed it.
                    if ((posX > curLabelWidthPos + curLabelWidth) && (!bubbleRect.intersect(topRect)) && !bubbleRect.intersect(targetRect)) {
                        textPaint.color = Color.WHITE
                        canvas?.drawRoundRect(
                            bubbleRect,
                            barHeight / 12f,
                            barHeight / 12f,
                            textPaint
                        )
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A run cut short marks the view dirty, so the next setProgress with the same value
        // restarts the animation instead of returning early.
        if (progressAnimator.isStarted) dirty = true
        progressAnimator.removeAllUpdateListeners()
        progressAnimator.cancel()
    }
}
