/*
 * Shows a web page as a bottom-sheet-style dialog. The URL's dialogHeight query value (in dp,
 * default 520) travels through the intent, is clamped between 200 dp and the screen height, and is
 * applied to the web container before the web view is created, minus the title bar height. An
 * optional title appears only when it is non-empty. Tapping the outer root or the close button
 * finishes with the bottom dialog animation.
 */
package com.dradenor.sports.activity.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.homework.base.AppContextHolder
import com.baidu.homework.common.ui.util.DisplayUtil
import com.baidu.homework.common.utils.DeviceUtil
import com.syronix.widget.CacheHybridWebView
import com.dradenor.bfsports.R
import com.dradenor.parent.ext.ViewFinder
import com.dradenor.sports.activity.web.ZybWebActivity
import kotlin.math.max
import kotlin.math.min

/**
 * 首页体测页弹窗样式的Web Activity
 */
class HomePhysicalTestDialogWebActivity : ZybWebActivity(), View.OnClickListener {

    private val mWebContainer: RelativeLayout by ViewFinder.find(this, R.id.webview_root_layout)

    companion object {

        /**
         * 跳转
         * @param context 上下文
         * @param url 要打开的url
         * @param title 配置的弹窗标题，空时则不显示
         */
        fun start(context: Activity, url: String, title: String) {
            val intent = buildIntent(context, url, title)
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.dialog_bottom_enter, R.anim.dialog_bottom_exit)
        }

        private fun buildIntent(context: Context, url: String, title: String): Intent {
            val builder = ZybWebActivity.IntentBuilder(context, HomePhysicalTestDialogWebActivity::class.java)
            builder.setUrl(url)
            val height = parseDialogHeight(url)
            return builder.build().apply {
                putExtra("DIALOG_TITLE", title)
                putExtra("DIALOG_HEIGHT", height)
            }
        }

        private fun parseDialogHeight(url: String): Int {
            return try {
                // A missing parameter yields 520; a non-numeric value throws
                // NumberFormatException, which is caught below and also yields 520.
                Uri.parse(url)?.getQueryParameter("dialogHeight")?.toInt() ?: 520
            } catch (e: Throwable) {
                520
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleVisible(false)
        intent?.getStringExtra("DIALOG_TITLE")?.let {
            if (it.isNotEmpty()) {
                findViewById<TextView>(R.id.home_dialog_activity_title).run {
                    visibility = View.VISIBLE
                    text = it
                }
            }
        }
        webView.setOpenWindowClassName(ZybWebActivity::class.java!!.getName())
        findViewById<View>(R.id.h5_ll_root_layout).setBackgroundResource(R.color.transparent)
        findViewById<View>(R.id.home_dialog_activity_root).setOnClickListener(this)
        findViewById<View>(R.id.home_dialog_activity_close).setOnClickListener(this)
        // The top shape has a listener but no case in onClick, so a tap there does nothing and is
        // not passed on to the root, which would dismiss.
        findViewById<View>(R.id.home_dialog_activity_top_shape).setOnClickListener(this)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the closing transition uses the bottom dialog animations.
        overridePendingTransition(R.anim.dialog_bottom_enter, R.anim.dialog_bottom_exit)
    }

    override fun createWebView(): CacheHybridWebView {
        // Sizes the container before the superclass builds the web view.
        applyDialogHeight()
        return super.createWebView()
    }

    private fun applyDialogHeight(){
        intent?.takeIf { it.hasExtra("DIALOG_HEIGHT") }?.run {
            val dialogHeight = getIntExtra("DIALOG_HEIGHT", 520)
            // Falls back to 48 dp converted to pixels only when resources is null.
            val normalTitleHeight = resources?.getDimensionPixelSize(R.dimen.home_dialog_height) ?: DisplayUtil.dp2px(AppContextHolder.getAppContext(), 48)
            // Converts the screen height from pixels to dp so it can be compared with dialogHeight
            // in the same unit.
            val screenHeight = DeviceUtil.getDisplayMetrics(this@HomePhysicalTestDialogWebActivity)
                .heightPixels.let { numerator ->
                    DisplayUtil.px2dp(AppContextHolder.getAppContext(), numerator)
                }.toFloat()
            // For example, on a screen 780 dp tall, 900 becomes 780, 100 becomes 200, and 520
            // stays 520.
            val maxHeight = min(max(dialogHeight, 200), screenHeight.toInt())
            // The height is converted to pixels first, and the title height, already in pixels, is
            // then subtracted.
            mWebContainer.layoutParams =
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dp2px(AppContextHolder.getAppContext(), maxHeight) - normalTitleHeight
                ).apply {
                    // Anchors the container to the parent's bottom edge, so the sheet sits at the
                    // bottom of the screen.
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                }
        }
    }

    /**
     * Only the root and the close button dismiss; other clicked views fall through with no action.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.home_dialog_activity_root,
            R.id.home_dialog_activity_close -> finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.home_layout_physical_test_dialog_web_activity

    override fun translucentFull(): Boolean = true

    override fun translucentStatusBar(): Boolean = true
}
