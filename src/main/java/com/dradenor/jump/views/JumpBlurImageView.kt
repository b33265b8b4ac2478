/*
 * Shows a frosted, rounded panel over a live camera preview. Each draw clips to a 320×312dp
 * rounded rectangle and lets the image view draw. It then copies the current CameraTextureView
 * frame, crops a 320×312dp window, shrinks it by f, blurs it with RenderScript and stretches the
 * result over the panel. showBg must run first, since it supplies the camera view and starts an
 * endless animator that invalidates on every update until stop cancels it. The crop, the
 * downscaled copy and the blurred result live in fields reused across frames.
 */
package com.dradenor.jump.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.baidu.homework.common.ui.util.DisplayUtil
import com.syronix.view.CameraTextureView

class JumpBlurImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Downscale divisor: the crop is shrunk by this factor before blurring, and blurRect is sized
     * to match.
     */
    var f = 3
    var paint = Paint()
    /**
     * Holds the latest crop of the camera frame; its initial blank bitmap is what getBitmap
     * returns before any frame exists, and blur copies its top-left corner as the output buffer.
     */
    var bitmap: Bitmap = Bitmap.createBitmap(DisplayUtil.dp2px(context, 320F), DisplayUtil.dp2px(context, 312F), Bitmap.Config.ARGB_4444)
    /**
     * Source region of the small blurred bitmap, about the panel size divided by f, so drawBitmap
     * scales it back up into sourceF.
     */
    var blurRect = Rect(0,0,DisplayUtil.dp2px(context, (320F/ f).toFloat()), DisplayUtil.dp2px(context, (312F/ f).toFloat()))

    var roudR = DisplayUtil.dp2px(context, 28F).toFloat()
    var sourceF = RectF(0F, 0F, DisplayUtil.dp2px(context, 320F).toFloat(), DisplayUtil.dp2px(context, 312F).toFloat())
    var path = Path()

    /**
     * Eight radii, an x and y pair for each of the four corners, all set to roudR in init.
     */
    var floatArray: FloatArray = FloatArray(8)
    var cameraView : View? = null
    var viewBitmap : Bitmap? = null

    init {
        for (index in 0..7) {
            floatArray[index] = roudR
        }
    }


    override fun onDraw(canvas: Canvas?) {

        path.reset()
        path.addRoundRect(sourceF, floatArray, Path.Direction.CW)
        // Clipping before super.onDraw keeps both the image and the blur inside the rounded
        // corners.
        canvas?.clipPath(path)

        super.onDraw(canvas)

        cameraView?.let {
            val bmp = getBitmap(it)

            // 25 is the largest radius ScriptIntrinsicBlur accepts.
            blurView(bmp!!,25f)?.let { roundBlurBmp ->
                canvas?.drawBitmap(roundBlurBmp, blurRect, sourceF, paint)
            }
        }
    }

    fun showBg(view: View) {
        cameraView = view
        // Grabbing a first frame here lets later getBitmap calls refill this bitmap in place
        // instead of allocating a new one.
        viewBitmap = (view as CameraTextureView).bitmap
        invalidate()
        animator.setDuration(1000);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setIntValues(0, 1);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Each update redraws, so onDraw re-crops and re-blurs the current camera frame on every
        // animation frame while the animator runs.
        animator.addUpdateListener {
            invalidate()
        };
        animator.start();
    }

    val animator = ValueAnimator()

    fun getBitmap(view: View): Bitmap? {
        val viewTmp = (view as CameraTextureView)
        if (viewBitmap==null){
            viewBitmap = viewTmp.bitmap
        } else{
            // Refills the existing bitmap with the current frame.
            viewTmp.getBitmap(viewBitmap!!)
        }
        viewBitmap?.let {bitmap->
            val width = DisplayUtil.dp2px(context, 320F)
            val height = DisplayUtil.dp2px(context, 312F)
            // Crops a width×height window centred horizontally, its top at half the frame height
            // minus half of (79dp + height) plus 59dp; e.g. in pixels with width 960, height 936,
            // 79dp as 237 and 59dp as 177 on a 1080×2340 frame, x = 540 − 480 = 60 and y = 1170 −
            // 586 + 177 = 761. Bitmap.createBitmap throws if the frame is too small for this
            // window.
            this@JumpBlurImageView.bitmap =
                Bitmap.createBitmap(bitmap, bitmap.width / 2 - width / 2,
                    bitmap.height / 2 - (DisplayUtil.dp2px(context, 79F) + height) / 2 +
                            DisplayUtil.dp2px(context, 59F),
                    width,
                    height)
        }
        return this@JumpBlurImageView.bitmap
    }

    var overlay: Bitmap? = null

    // 最终模糊处理方法
    private fun blurView(bmp: Bitmap, curUseRadius: Float): Bitmap? {
        // Frees the previous frame's blurred result before replacing it.
        overlay?.recycle()
        overlay = Bitmap.createScaledBitmap(bmp,
            bmp.width / f, bmp.height / f,
            false)
        overlay = blur(context, overlay!!, curUseRadius)
        return overlay
    }

    // 最终模糊处理方法
    private fun blur(context: Context, bmp: Bitmap, radius: Float): Bitmap { // 创建RenderScript
        val renderScript = RenderScript.create(context)

        // Output buffer the size of the small input, cut from the crop's top-left corner; its
        // pixels are overwritten by the blur.
        val tmpBitmap = Bitmap.createBitmap(bitmap, 0, 0,  bmp.width,  bmp.height)
        // 创建图形输入内存
        val input = Allocation.createFromBitmap(renderScript, bmp)
        // 创建图形输出内存
        val output = Allocation.createFromBitmap(renderScript, tmpBitmap)
        // 创建ScriptIntrinsicBlur对象
        val scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        // 设置模糊半径
        scriptIntrinsicBlur.setRadius(radius)
        // 开始模糊处理
        scriptIntrinsicBlur.setInput(input)
        scriptIntrinsicBlur.forEach(output)
        // 将处理好的数据拷贝到bitmap对象中
         output.copyTo(tmpBitmap)
        // 回收bitmap占用内存
        bmp.recycle()
        // 释放RenderScript内部资源
        renderScript.destroy()
        // bmp, the downscaled copy, was recycled above, so blurView keeps only this new bitmap in
        // overlay and recycles it on the next call.
        return tmpBitmap
    }

    fun stop() {
        // Stops the per-frame redraw loop started by showBg.
        animator.cancel()
    }
}
