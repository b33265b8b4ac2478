/*
 * Cycles a shuffled set of PAG animations through a fireworks shader on a jump-rope session,
 * drawing the current one every 16 ms at a movable offset. start attaches the renderer and starts
 * rotation; rotateTask picks the next file, restarts the frame loop and reschedules itself after
 * that file's length. play interrupts rotation with a chosen file, sometimes with a shake that
 * moves an offset. frameTask, rotateTask and the shake animator share mCurPageFile and the
 * offsets, and stop cancels all three.
 */
package com.dradenor.jump.utils

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.view.animation.LinearInterpolator
import com.syronix.render.ShaderBeanViewModel
import com.syronix.sport.JumpRopeManager
import com.syronix.view.FireworksFrame
import com.syronix.view.FireworksRenderer
import com.dradenor.jump.router.SportRouteHelper.INSTANCE as SportRouteHelper
import com.dradenor.jump.viewmodel.ui.dpToPx
import org.libpag.PAGFile
import java.util.Collections

class PagCarousel(
    private val mSport: JumpRopeManager,
    private val context: Context,
) {
    companion object {
        private const val PAG_SIZE = 160
    }


    /**
     * Each asset loads on first access; a missing or broken file yields null and is left out of
     * the rotation.
     */
    private val zjpdFile: PAGFile? by lazy { loadPag("pag/pag_zjpd_79.pag") }
    private val yqtsFile: PAGFile? by lazy { loadPag("pag/pag_yqts_79.pag") }
    private val tytsnsFile: PAGFile? by lazy { loadPag("pag/pag_tytsns_79.pag") }
    private val pxbFile: PAGFile? by lazy { loadPag("pag/pag_pxb_169.pag") }
    private val zttFile: PAGFile? by lazy { loadPag("pag/pag_ztt_55.pag") }
    private val ydpFile: PAGFile? by lazy { loadPag("pag/pag_ydp_84.pag") }
    private val dttFile: PAGFile? by lazy { loadPag("pag/pag_dtt_72.pag") }

    private fun loadPag(filePath: String) = try {
        PAGFile.Load(context.assets, filePath)
    } catch (_: Throwable) {
        null
    }

    /**
     * Filled once in init and reshuffled each time rotateTask passes its end.
     */
    private var pageFiles: MutableList<PAGFile> = ArrayList()

    private val effectViewLazy = lazy { FireworksRenderer(context, 10) }

    private lateinit var mCurPageFile: PAGFile

    /**
     * Read once at construction and sent as forceReload on every frame.
     */
    private val shouldShow = SportRouteHelper.isDebugMode()

    private val renderer = ShaderBeanViewModel(FireworksFrame(), mSport.shaderModel.renderTaskExecutor)

    /**
     * Set by the first frameTask run and not cleared here, so progress keeps growing across file
     * changes.
     */
    var startTimeMillis = 0L  // 首次渲染的时间

    private val handler = Handler(context.mainLooper)

    private var index = 0  // 轮播索引

    private var offsetX = 0  // 水平偏移
    private var offsetY = 0  // 垂直偏移
    private var animator: ValueAnimator? = null  // 移动动画执行器

    init {
        initPageFiles()
    }

    private fun initPageFiles() {
        zjpdFile?.let { pageFiles.add(it) }
        yqtsFile?.let { pageFiles.add(it) }
        tytsnsFile?.let { pageFiles.add(it) }
        zttFile?.let { pageFiles.add(it) }
        ydpFile?.let { pageFiles.add(it) }
        pxbFile?.let { pageFiles.add(it) }
        dttFile?.let { pageFiles.add(it) }

        Collections.shuffle(pageFiles)

        // At least one asset must load, because the first shuffled entry is read immediately.
        mCurPageFile = pageFiles[index]
    }

    fun setOffsets(
        x: Int,
        y: Int,
    ) {
        offsetX = x
        offsetY = y
    }

    fun start() {
        mSport.addShader(effectViewLazy.value)
        // The listener is wired on the render executor; rotation then runs on the main-looper
        // handler.
        mSport.shaderModel.renderTaskExecutor.execute { submitRender() }
    }

    fun stop() {
        animator?.cancel()
        mSport.removeShader(effectViewLazy.value)
        handler.removeCallbacks(frameTask)
        handler.removeCallbacks(rotateTask)
    }

    fun play(mode: Int) {
        // Both loops are cleared first so play replaces rotation rather than running beside it; a
        // null file keeps the previous mCurPageFile.
        handler.removeCallbacks(frameTask)
        handler.removeCallbacks(rotateTask)
        when (mode) {
            1 -> {
                pxbFile?.let { mCurPageFile = it }
                startShakeAnimator(mode)
            }
            2 -> {
                ydpFile?.let { mCurPageFile = it }
            }
            3 -> {
                dttFile?.let { mCurPageFile = it }
                startShakeAnimator(mode)
            }
            4 -> {
                zttFile?.let { mCurPageFile = it }
                startShakeAnimator(mode)
            }
        }
        frameTask.run()
        // Mode 3 stays on its file until play or stop; other modes resume rotation after one run,
        // e.g. a 2,000,000 µs file resumes after 2000 ms.
        if (mode != 3) {
            // PAGFile.duration() is in microseconds, so dividing by 1000 gives the milliseconds
            // postDelayed expects.
            val duration = mCurPageFile.duration() / 1000
            handler.postDelayed(rotateTask, duration)
        }
    }

    /**
     * Bounces one offset out and back over the file's length: modes 1 and 3 take x from offsetX to
     * 0 and back, e.g. 300→0→300 in 2000 ms, and mode 4 takes y to 120 and back.
     */
    private fun startShakeAnimator(mode: Int) {
        animator?.cancel()

        val duration = mCurPageFile.duration() / 1000

        when (mode) {
            1, 3 -> {
                animator = ValueAnimator.ofInt(offsetX, 0, offsetX)
            }
            4 -> {
                animator = ValueAnimator.ofInt(offsetY, 120, offsetY)
            }
        }

        animator?.apply {
            this.duration = duration
            repeatCount = 0
            interpolator = LinearInterpolator()

            addUpdateListener {
                when (mode) {
                    1, 3 -> offsetX = animatedValue as Int
                    4 -> offsetY = animatedValue as Int
                }
            }
        }?.start()
    }

    private fun submitRender() {
        renderer.setChangeListener(effectViewLazy.value.changeListener)
        startRotation()
    }

    private fun startRotation() {
        handler.post(rotateTask)
    }

    private val rotateTask = object : Runnable {
        override fun run() {
            // With an empty list nothing is drawn and the task is not rescheduled.
            if (pageFiles.size <= 0) return

            if (index >= pageFiles.size){
                index = 0
                Collections.shuffle(pageFiles)
            }

            val file = pageFiles[index]
            val duration = file.duration() / 1000

            mCurPageFile = file

            // Removing the pending frame before the direct run keeps a single loop, since
            // frameTask reposts itself.
            handler.removeCallbacks(frameTask)
            frameTask.run()

            index ++

            // 安排下次运行
            handler.postDelayed(this, duration)
        }
    }

    private val frameTask = object : Runnable {
        override fun run() {
            val currentMillis = System.currentTimeMillis()
            // Progress is the time since the first frame in microseconds, e.g. 1.5 s later gives
            // 1,500,000.
            val timeDiff = if (startTimeMillis == 0L) {
                // 第一次渲染时初始化时间
                startTimeMillis = currentMillis
                0L // 初始渲染时持续时间为0
            } else {
                // 后续渲染计算持续时间
                (currentMillis - startTimeMillis) * 1000
            }
            renderPage(
                mCurPageFile,
                offsetX,
                offsetY,
                dpToPx(PAG_SIZE),
                dpToPx(PAG_SIZE),
                timeDiff
            )
            // 安排下次运行
            handler.postDelayed(this, 16)
        }
    }

    /**
     * Fills a frame from renderer.obtain() with position, 160 dp size, progress and file, then
     * hands it to renderer.render.
     */
    fun renderPage(
        pageFile: PAGFile,
        offsetX: Int,
        offsetY: Int,
        toWidth: Int,
        toHeight: Int,
        duration: Long
    ) {
        val frame = renderer.obtain()

        frame.x = offsetX
        frame.y = offsetY
        frame.width2 = toWidth
        frame.height2 = toHeight
        frame.forceReload = shouldShow
        frame.progress = duration
        frame.file = pageFile

        renderer.render(frame)
    }
}
