/*
 * Overlays the player with one of three states: hidden, loading with an animated indicator, or
 * error with a tappable retry area. setStatus is the single entry point; it hides both child
 * views, shows the one for the new status, and starts or stops the animation. The error view's
 * click handler, installed at construction, reads the stored retry listener at tap time, so
 * setRetryListener can be called at any point afterwards.
 */
package com.dradenor.sports.video

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.dradenor.bfsports.R

class VideoPlayerStatusLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 状态枚举
    enum class Status {
        STATUS_HIDE,      // 隐藏状态
        STATUS_LOADING,   // 加载中
        STATUS_ERROR      // 错误状态
    }

    private var status = Status.STATUS_HIDE

    // 视图组件
    private val loadingView by lazy { findViewById<LinearLayout>(R.id.ll_playback_loading_view) }
    private val errorView by lazy { findViewById<LinearLayout>(R.id.ll_playback_error_view) }
    private var retryListener: OnClickListener? = null

    init {
        // Inflation has to come first because errorView is looked up lazily among these inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.mn_playback_status_layout, this)
        setupClickListener()
    }

    private fun setupClickListener() {
        errorView.setOnClickListener { retryListener?.onClick(it) }
    }

    /**
     * 设置状态并更新UI
     */
    fun setStatus(newStatus: Status) {
        status = newStatus
        // The indicator's drawable is fetched again on every call rather than cached.
        val animDrawable = findViewById<ImageView>(R.id.iv_playback_loading_view).drawable as AnimationDrawable

        // 统一设置可见性
        visibility = View.VISIBLE
        // Resetting both children means at most one of them is visible after each call.
        listOf(errorView, loadingView).forEach { it?.visibility = View.GONE }

        when (status) {
            Status.STATUS_HIDE -> {
                animDrawable.stop()
                visibility = View.GONE
            }
            Status.STATUS_LOADING -> {
                loadingView?.visibility = View.VISIBLE
                animDrawable.start()
            }
            Status.STATUS_ERROR -> {
                errorView?.visibility = View.VISIBLE
                animDrawable.stop()
            }
        }
    }

    fun setRetryListener(listener: OnClickListener) {
        retryListener = listener
    }
}
