/*
 * Draws the red share of a two-sided head-count bar. setProgress turns the player's and rival's
 * counts into the width of mRectF, or a full-bar flag, then invalidates, and onDraw turns that
 * rectangle into paths. A red fill narrower than the end cap is drawn as a circle segment, a wider
 * one as a bar rounded only on the left, and a blue wedge slants its right edge. onSizeChanged
 * sets the cap radius to half the height; setProgress reads mWidth, so widths set before layout
 * use the 320dp default.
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
import com.dradenor.jump.viewmodel.ui.dpToPx
import kotlin.math.sin

class JumpPkOnlineProgressRedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var mWidth = dpToPx(320).toFloat()
    private var mHeight = dpToPx(22).toFloat()

    private var mRedPath = Path()
    private var mBluePath = Path()

    private val mRectF = RectF()

    /**
     * Set only when the rival count is zero; onDraw then fills the whole rounded bar and skips the
     * rest.
     */
    private var isAllLeft = false

    private val redPaint: Paint = Paint().apply {
        this.isAntiAlias = true
        this.isDither = true
        this.style = Paint.Style.FILL
        this.color = Color.parseColor("#FF5A1E")
    }
    private val bluePaint: Paint = Paint().apply {
        this.isAntiAlias = true
        this.isDither = true
        this.style = Paint.Style.FILL
        this.color = Color.parseColor("#0084FF")
    }

    private var roundRadius = 40F

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        mWidth = w.toFloat()
        mHeight = h.toFloat()
        roundRadius = mHeight / 2
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            // 全部遮挡
            if (isAllLeft) {
                mRedPath.reset()
                mRedPath.addRoundRect(mRectF, roundRadius, roundRadius, Path.Direction.CW)
                canvas.drawPath(mRedPath, redPaint)
                return
            }

            // 红色
            mRedPath.reset()
            // Inside the left cap the fill becomes a circle segment: angle = (r − right)/r, e.g. r
            // = 11, right = 5.5 gives 0.5, sin 0.479, about 27.5°, so the arc starts at 117.5° and
            // sweeps 125°, and close adds the chord.
            if (mRectF.right <= roundRadius) {
                val angle =
                    (roundRadius - mRectF.right) / roundRadius.toFloat()
                val curAngle = Math.toDegrees(sin(angle).toDouble())
                // A separate rectangle keeps mRectF intact for the blue check below.
                val arcRectF = RectF(0F, 0F, roundRadius * 2, roundRadius * 2)
                mRedPath.addArc(arcRectF, (90 + curAngle).toFloat(), (180F - 2 * curAngle).toFloat())
                mRedPath.close()
            } else {
                // Near the right end the width is clamped to mWidth − r, leaving the right cap
                // unfilled; this writes into mRectF itself, so the blue wedge follows the clamped
                // edge.
                if (mRectF.right >= mWidth - roundRadius) {
                    mRectF.set(0F, 0F, mWidth - roundRadius, mHeight)
                }
                // Radii pairs run top-left, top-right, bottom-right, bottom-left, so only the left
                // corners are rounded.
                mRedPath.addRoundRect(
                    mRectF,
                    floatArrayOf(
                        roundRadius, roundRadius,
                        0F, 0F,
                        0F, 0F,
                        roundRadius, roundRadius
                    ), Path.Direction.CW
                )
            }
            canvas.drawPath(mRedPath, redPaint)

            // 蓝色
            val slope = dpToPx(5)
            if (mRectF.right > roundRadius) {
                mBluePath.reset()
                // Triangle from the top of the red edge down to a point slope to its left at the
                // bottom, painted blue over the red to slant the boundary.
                mBluePath.moveTo(mRectF.right, 0F)
                mBluePath.lineTo(mRectF.right - slope, mHeight)
                mBluePath.lineTo(mRectF.right, mHeight)
                mBluePath.close()
                canvas.drawPath(mBluePath, bluePaint)
            }
        }
    }

    fun setProgress(playerPeopleCount:Int,rivePeopleCount:Int = 88){
       // Cases are checked in order, so two zero counts hit the equal branch and show a half bar,
       // while a zero player count hides the view and returns without invalidating; otherwise e.g.
       // 30 against 90 fills 30/120 = 0.25 of mWidth.
       when{
           playerPeopleCount ==rivePeopleCount ->{
               this.visibility = View.VISIBLE
               isAllLeft = false
               mRectF.set(0F, 0F, mWidth / 2, mHeight)
           }
           playerPeopleCount ==0 ->{
               this.visibility = View.GONE
               isAllLeft = false
               return
           }
           rivePeopleCount ==0 ->{
               this.visibility = View.VISIBLE
               isAllLeft = true
               mRectF.set(0F, 0F, mWidth, mHeight)
           }
           else ->{
               isAllLeft = false
               this.visibility = View.VISIBLE
               val rightRate = playerPeopleCount.toFloat()/ (playerPeopleCount + rivePeopleCount)
               mRectF.set(0F, 0F, rightRate*mWidth, mHeight)
           }
       }
        invalidate()
    }

}
