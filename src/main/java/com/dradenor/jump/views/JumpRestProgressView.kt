/*
 * Draws a horizontal segmented progress bar with a translucent background, a front fill covering
 * index/totalCount of the width, and short white ticks dividing the unfilled part into equal
 * segments. startProgress computes this geometry and onDraw renders it. Both depend on the size
 * that onSizeChanged stores, which is why the computation is posted to run after layout. Until
 * startProgress runs, the front fill spans the whole view.
 */
package com.dradenor.jump.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.dradenor.jump.viewmodel.DimenUtils

class JumpRestProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val bgPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
        color = Color.parseColor("#30FFBD3C")
    }

    private val linePaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.STROKE
        strokeWidth = DimenUtils.dpToPx(1)
        color = Color.WHITE
    }

    private val frontPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.FILL
        color = Color.parseColor("#FF5A1E")
    }

    private var mWidth = 0f
    private var mHeight = 0f

    private val mRectF = RectF()
    private val mFrontRectF = RectF()
    private var mFrontPath = Path()
    private var mLinePath = Path()
    private var curFrontWidth = 0f
    private var restLineCount = 0

    private var mTotalCount = 0
    private var perFrontWidth = 0f

    /**
     * An index above totalCount leaves the drawing unchanged, though mTotalCount is still updated.
     */
    fun startProgress(index: Int = 1, totalCount: Int) {
        mTotalCount = totalCount
        if (index > totalCount) {
            return
        }
        post {
            // Number of separator lines drawn in the remaining (unfilled) part
            restLineCount = totalCount - index - 1
            perFrontWidth = mWidth / mTotalCount
            // For example, totalCount 5, index 2 and width 100 give perFrontWidth 20,
            // curFrontWidth 40 and restLineCount 2, so ticks land at 60 and 80.
            curFrontWidth = (index.toFloat() / mTotalCount) * mWidth
            mFrontRectF.set(0f, 0f, curFrontWidth, mHeight)
            invalidate()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        mWidth = w.toFloat()
        mHeight = h.toFloat()
        mRectF.set(0f, 0f, mWidth, mHeight)
        // Resizing resets the front to full width, while curFrontWidth and the tick spacing keep
        // their old values until startProgress runs again.
        mFrontRectF.set(0f, 0f, mWidth, mHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.apply {
            drawRoundRect(mRectF, 0f, 0f, bgPaint)
            mFrontPath.reset()
            mFrontPath.addRoundRect(mFrontRectF, 0f, 0f, Path.Direction.CW)
            drawPath(mFrontPath, frontPaint)

            if (restLineCount > 0) {
                mLinePath.reset()
                for (i in 1..restLineCount) {
                    // Each tick is a vertical stroke from 4.5dp to 7.5dp down, at the i-th segment
                    // boundary past the filled edge.
                    mLinePath.moveTo(curFrontWidth + perFrontWidth * i, DimenUtils.dpToPx(4.5))
                    mLinePath.lineTo(curFrontWidth + perFrontWidth * i, DimenUtils.dpToPx(7.5))
                }
                drawPath(mLinePath, linePaint)
            }
        }
    }
}
