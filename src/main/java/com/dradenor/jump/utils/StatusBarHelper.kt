/*
 * Lets window content draw under a transparent system status bar and puts a colored placeholder
 * View of status-bar height into the decor view or the content container, so the top strip can
 * match the layout. showFakeStatusBar runs the transparency step and then the placeholder step,
 * and the placeholder is found by tag so it is reused.
 */
package com.dradenor.jump.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

object StatusBarHelper {

    /**
     * 防止重叠, 尽量设置color和容器的color一致
     */
    fun showFakeStatusBar(activity: Activity, color: Int, useDecorView: Boolean = true): View {
        val window = activity.window
        makeStatusBarTransparent(window)  // 设置状态栏透明
        return ensureFakeStatusBar(window, color, useDecorView)  // 设置假状态栏
    }

    fun makeStatusBarTransparent(window: Window) {
        // Before KitKat the window is left unchanged, though the placeholder is still added
        // afterwards.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return
        }
        // Lollipop and later lay content out under a transparent bar; KitKat falls back to the
        // translucent-status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val decorView = window.decorView
            var systemUiVisibility = decorView.systemUiVisibility
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = systemUiVisibility
            window.statusBarColor = Color.TRANSPARENT
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }


    fun ensureFakeStatusBar(window: Window, color: Int, useDecorView: Boolean): View {
        val decorView = if (useDecorView) {
            window.decorView
        } else {
            window.findViewById<View>(android.R.id.content)
        } as ViewGroup

        // The tag lookup makes repeated calls reuse one placeholder: a second call unhides and
        // recolors it instead of adding another.
        var fakeStatusBar = decorView.findViewWithTag<View>("TAG_STATUS_BAR")
        if (fakeStatusBar != null) {
            if (fakeStatusBar.visibility == View.GONE) {
                fakeStatusBar.visibility = View.VISIBLE
            }
            fakeStatusBar.setBackgroundColor(color)
        } else {
            fakeStatusBar = createFakeStatusBar(window.context, color)
            decorView.addView(fakeStatusBar)
        }
        return fakeStatusBar
    }


    /**
     * Width fills the parent and height comes from the platform status_bar_height dimension.
     */
    private fun createFakeStatusBar(context: Context, color: Int): View {
        return View(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight()
            )
            setBackgroundColor(color)
            tag = "TAG_STATUS_BAR"
        }
    }

    private fun getStatusBarHeight(): Int {
        return Resources.getSystem().run {
            getDimensionPixelSize(getIdentifier("status_bar_height", "dimen", "android"))
        }
    }
}
