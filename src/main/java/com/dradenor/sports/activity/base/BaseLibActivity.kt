/*
 * Base activity over ZybBaseActivity that wraps many framework callbacks in try/catch, so
 * exceptions from them are swallowed. After every setContentView it applies the status bar mode,
 * and it reports lifecycle statistics through overridable hooks. onCreate reads push extras: a
 * push launch logs an OPEN_NOTIFICATION event, and either extra marks the activity so that finish
 * opens IndexActivity when sIndexCreated is false. Hybrid web views are torn down on the main
 * thread in onDestroy, before super.
 */
package com.dradenor.sports.activity.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.util.AttributeSet
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.baidu.homework.activity.base.ZybBaseActivity
import com.baidu.homework.common.stat.StatTracker
import com.baidu.homework.common.ui.widget.HybridWebView
import com.baidu.homework.common.utils.StatusBarUtils
import com.syronix.hybrid.HybridWebViewLifecycleHelper
import com.dradenor.stat.core.EventLogger
import com.dradenor.sports.activity.index.IndexActivity

/**
 * 子类如果重写resumeStatistics与pauseStatistics来改变是否统计
 */
open class BaseLibActivity : ZybBaseActivity() {

    /**
     * Set in onCreate from intent extras and read only in finish.
     */
    protected var isNeedToIndex = false

    /**
     * Last result of setStatusBarMode; setNoStatusBarModeColor applies its fallback color only
     * when this is false.
     */
    protected var mStatusBarModeResult = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        clickSpanMillSeconds = 600L
        if (intent != null) {
            if (intent.hasExtra(INPUT_FROM_PUSH_TYPE)) {
                isNeedToIndex = true
                // The type defaults to 0 and is logged as a string; mid and from are null when
                // absent.
                val push_type = intent.getIntExtra(INPUT_FROM_PUSH_TYPE, 0).toString()
                val push_mid = intent.getStringExtra(INPUT_FROM_PUSH_MID)
                val push_from = intent.getStringExtra(INPUT_FROM_PUSH_FROM)
                // Arguments alternate key and value and are spread as varargs, so their order must
                // stay paired.
                EventLogger.INSTANCE.onEvent(
                    "OPEN_NOTIFICATION", *arrayOf(
                        "type", push_type,
                        "mid", push_mid,
                        "push_from", push_from
                    )
                )
            } else if (intent.hasExtra(INPUT_NEED_TO_INDEX)) {
                // Checked only when the push type extra is missing; either extra sets the flag.
                isNeedToIndex = true
            }
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Each setContentView overload reapplies the mode after the content is set, using
        // statusBarLightMode().
        setSafeStatusBarMode(statusBarLightMode())
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        setSafeStatusBarMode(statusBarLightMode())
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        super.setContentView(view, params)
        setSafeStatusBarMode(statusBarLightMode())
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        return try {
            // A failure here returns null, the same result the Activity gives when it has no view
            // for the name.
            super.onCreateView(name, context, attrs)
        } catch (e: Throwable) {
            null
        }
    }

    override fun addListenerRef(key: Int, listener: Any) {
        try {
            super.addListenerRef(key, listener)
        } catch (ignore: Exception) {
        }
    }

    override fun removeListenerRef(key: Int): Boolean {
        return try {
            super.removeListenerRef(key)
        } catch (ignore: Exception) {
            false
        }
    }

    override fun onStart() {
        try {
            super.onStart()
        } catch (ignore: Throwable) {
        }
    }

    override fun onResume() {
        try {
            // Errors from super are swallowed, but statistics still run.
            super.onResume()
        } catch (ignore: Throwable) {
        }

        //统计
        if (resumeStatistics()) {
            try {
                StatTracker.onActivityStart(this)
            } catch (ignore: Throwable) {
            }
        }
    }

    override fun onPause() {
        try {
            super.onPause()
        } catch (ignore: Throwable) {
        }

        //统计
        try {
            // Unlike onResume, the pauseStatistics hook call is also inside the try.
            if (pauseStatistics()) {
                StatTracker.onActivityStop(this)
            }
        } catch (ignore: Throwable) {
        }
    }

    override fun onStop() {
        try {
            super.onStop()
        } catch (ignore: Throwable) {
        }
    }

    override fun onBackPressed() {
        try {
            super.onBackPressed()
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return try {
            super.onCreateOptionsMenu(menu)
        } catch (e: Exception) {
            false
        }
    }

    override fun unregisterReceiver(receiver: BroadcastReceiver) {
        try {
            super.unregisterReceiver(receiver)
        } catch (ignore: Exception) {
        }
    }

    /**
     * Subclasses return false to finish without opening the index page.
     */
    protected open fun isNeedToIndexPage(): Boolean = true

    override fun finish() {
        // Example: an activity opened from a push while no IndexActivity exists (sIndexCreated
        // false) starts a clear-top IndexActivity and then finishes.
        if (isNeedToIndex && !sIndexCreated) {
            if (isNeedToIndexPage()) {
                startActivity(IndexActivity.createClearTopIntent(this))
            }
        }
        try {
            super.finish()
        } catch (ignore: Exception) {
        }
    }

    protected open fun pauseStatistics(): Boolean = true

    protected open fun resumeStatistics(): Boolean = true

    /**
     * The mode is set first so that setNoStatusBarModeColor sees its result.
     */
    fun setSafeStatusBarMode(light: Boolean): Boolean {
        mStatusBarModeResult = setStatusBarMode(light)
        setNoStatusBarModeColor()
        return mStatusBarModeResult
    }

    fun setStatusBarMode(light: Boolean): Boolean {
        // Returns false without touching the status bar when it is not translucent.
        if (translucentStatusBar()) {
            if (light) {
                return StatusBarUtils.setLightStatusBar(this)
            } else {
                return StatusBarUtils.clearLightStatusBar(this)
            }
        } else {
            return false
        }
    }

    fun setNoStatusBarModeColor() {
        // Default color passed to the overload below.
        setNoStatusBarModeColor(-2004318072)
    }

    fun setNoStatusBarModeColor(color: Int) {
        // The color is applied only when the bar is translucent and full and the light or dark
        // mode could not be set.
        if (translucentStatusBar() && translucentFull()) {
            if (!mStatusBarModeResult) {
                StatusBarUtils.setStatusBarColor2(this, color)
            }
        }
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        try {
            // Failures are printed and swallowed, so the caller gets no signal that the launch
            // failed.
            super.startActivityForResult(intent, requestCode)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun startActivityFromFragment(fragment: Fragment, intent: Intent, requestCode: Int, options: Bundle?) {
        try {
            super.startActivityFromFragment(fragment, intent, requestCode, options)
        } catch (ignore: Exception) {
        }
    }

    protected fun reloadWebView() {
        // Visits each hybrid web view, skips nulls and ignores reload errors.
        HybridWebViewLifecycleHelper.traverse(this){hybridWebView->
            hybridWebView?.let {
                try {
                    it.reload()
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onDestroy() {
        // Web views are released before super.onDestroy runs.
        releaseWebView()
        try {
            super.onDestroy()
        } catch (ignore: Exception) {
        }
    }

    protected fun releaseWebView() {
        HybridWebViewLifecycleHelper.traverse(this){hybridWebView->
            clearWebView(hybridWebView)
        }
    }

    private fun clearWebView(hybridWebView: HybridWebView?) {
        if (hybridWebView != null) {
            try {
                // Teardown runs only on the main thread; a call from any other thread does
                // nothing.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // Blanks the page and stops loading, drops pending handler messages, detaches
                    // from the parent, clears clients, tag and history, then releases.
                    hybridWebView.loadUrl("about:blank")
                    hybridWebView.stopLoading()
                    if (hybridWebView.handler != null) {
                        hybridWebView.handler
                            .removeCallbacksAndMessages(null)
                    }
                    val parent = hybridWebView.parent
                    if (parent != null && parent is ViewGroup) {
                        parent.removeView(hybridWebView)
                    }
                    hybridWebView.webChromeClient = null
                    hybridWebView.webViewClient = null
                    hybridWebView.tag = null
                    hybridWebView.clearHistory()
                    hybridWebView.release()
                }
            } catch (e: Exception) {
            }
        }
    }

    companion object {
        const val INPUT_FROM_PUSH_TYPE = "INPUT_FROM_PUSH_TYPE"
        const val INPUT_FROM_PUSH_MID = "INPUT_FROM_PUSH_MID"
        const val INPUT_FROM_PUSH_FROM = "INPUT_FROM_PUSH_FROM"
        const val INPUT_NEED_TO_INDEX = "INPUT_NEED_TO_INDEX"

        /**
         * JvmField exposes this as a plain static field; finish reads it to decide whether to open
         * the index.
         */
        @JvmField
        var sIndexCreated = false
    }
}
