/*
 * Shows a full-screen, non-cancelable privacy consent dialog and reports the user's choice as a
 * Boolean through a ResponseCallback. onCreate sets up the window (translucent status bar,
 * fullscreen, hidden navigation, match-parent size, no dimming), inflates the layout and then
 * calls bindViews, which needs that layout to exist. bindViews shows privacyText with bold
 * permission headings and clickable agreement titles from buildPrivacyText, and shows the plain
 * text if that step throws. The exit and agree buttons send false and true to whatever callback
 * setCallback stored, and neither click dismisses the dialog, so the receiver must do that.
 */
package com.dradenor.sports.activity.init

import android.app.Activity
import android.app.Dialog
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baidu.homework.callback.ResponseCallback
import com.dradenor.bfsports.R
import com.dradenor.sports.activity.web.ZybWebActivity
import com.dradenor.sports.widget.span.UrlClickSpan

class UserPrivacyDialog(mActivity: Activity, themeResId: Int) : Dialog(mActivity, themeResId) {
    /**
     * Kept so show can check isFinishing, and so the link colour lookup and the web intents have a
     * context.
     */
    private val activity: Activity = mActivity
    private var welcomeView: TextView? = null
    private var exitView: TextView? = null
    private var agreeView: TextView? = null
    /**
     * Single source for both renderings: the styled one locates its spans by searching this
     * string, and the catch in bindViews shows it unstyled.
     */
    private val privacyText: String = "感谢您的下载和使用\n\n我们非常重视您的个人信息及隐私保护，我们将依据《百分运动用户服务协议》《百分运动用户隐私政策》和《百分运动儿童用户隐私政策》帮助您了解我们在收集、使用、存储和共享您个人信息的情况以及您享有的权利，在您使用百分运动APP服务之前，请您仔细阅读。\n\n在您使用百分运动时，为了向您提供更好的服务，我们需要根据实际需要，再征得您授权的情况下，获取您的以下权限和信息：\n设备信息：保障您的账户及交易安全；\n网络状态：用于判断网络变化和完成网络定位功能；\n相机权限：为了识别您的肢体动作、进行互动训练、生成运动视频、修改头像等功能；\n相册/存储权限：为了将照片用于修改头像、以及保存运动功能和优化运动动作识别等功能；\n麦克风权限：为了提升运动识别功能的准确性。\n\n为保障产品功能的实现、维护产品运行的安全，需接入部分第三方开发的软件开发工具，与第三方共享您的部分个人信息，我们会对其进行安全检测，并与其签署严格的保密协定，要求他们按照我们的说明以及其他任何相关的保密和安全措施来处理信息，包括不限于使用合法合规的方式获取您的信息，采取合理的安全措施保护您的信息等。具体请见《第三方共享信息清单》。\n\n您可以在相关页面访问、修改、删除您的个人信息或管理您的授权。\n我们会采用行业内领先的安全技术来保护您的个人信息。\n您可以通过阅读完整的《百分运动用户服务协议》《百分运动用户隐私政策》和《百分运动儿童用户隐私政策》了解具体信息。"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 隐藏状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.permission_user_privacy_dialog)
        // 底部导航栏隐藏
        val window: Window? = this@UserPrivacyDialog.window
        val attributes: WindowManager.LayoutParams? = window?.attributes
        // Any error while hiding system bars is swallowed, so the dialog still shows with default
        // bars.
        try {
            val mDecorView1: View? = this@UserPrivacyDialog.window?.getDecorView()
            if (mDecorView1 != null) {
                // API 12 through 18 take this branch. API 19 and above get the immersive flag set
                // instead.
                if (Build.VERSION_CODES.HONEYCOMB_MR1 <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < 19) { // lower api
                    mDecorView1.systemUiVisibility = View.GONE
                } else if (Build.VERSION.SDK_INT >= 19) {
                    mDecorView1.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
                }
            }
        } catch (e: Throwable) {
        }

        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Zero removes the dim behind the dialog, which already fills the screen.
        attributes?.dimAmount = 0f
        this@UserPrivacyDialog.window?.attributes = attributes

        // With both outside taps and the back key ignored, the two buttons are the only way to
        // respond.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        bindViews()
    }

    private fun bindViews() {
        val rootView: View? = window?.decorView
        welcomeView = rootView?.let { it.findViewById<View>(R.id.tv_upd_welcome) as TextView }
        try {
            // The clickable spans from buildPrivacyText only get taps with LinkMovementMethod. A
            // transparent highlight stops a tapped link from being tinted.
            welcomeView?.movementMethod = LinkMovementMethod.getInstance() //开始响应点击事件
            welcomeView?.highlightColor = ContextCompat.getColor(activity, android.R.color.transparent)
            welcomeView?.text = buildPrivacyText()
        } catch (e: Throwable) {
            welcomeView?.text = privacyText
        }
        exitView = rootView?.let { it.findViewById<View>(R.id.upd_exit_tv) as TextView }
        agreeView = rootView?.let { it.findViewById<View>(R.id.upd_agree_tv) as TextView }
        // The listener reads the callback field at click time, so setCallback may be called before
        // or after show.
        exitView?.setOnClickListener { v -> onExitClick(this) }
        agreeView?.setOnClickListener { v -> onAgreeClick(this) }
    }

    private fun onExitClick(dialog: Dialog) {
        // If no callback is set, the click does nothing and the dialog stays open.
        callback?.callback(false)
    }

    private fun onAgreeClick(dialog: Dialog) {
        callback?.callback(true)
    }

    /**
     * Written by setCallback and read only by the two click handlers.
     */
    private var callback: ResponseCallback<Boolean>? = null

    fun setCallback(c: ResponseCallback<Boolean>?) {
        callback = c
    }

    // Bolds the permission headings and links every agreement title, both where it first and last appears.
    private fun buildPrivacyText(): SpannableStringBuilder {
        val serviceTitle = "《百分运动用户服务协议》"
        val privacyTitle = "《百分运动用户隐私政策》"
        val childTitle = "《百分运动儿童用户隐私政策》"
        val sdkTitle = "《第三方共享信息清单》"
        val h1 = "设备信息："
        val h2 = "网络状态："
        val h3 = "相机权限："
        val h4 = "相册/存储权限："
        val h5 = "麦克风权限："

        // Each title occurs in the text, so indexOf returns its first occurrence. The service
        // title is 12 characters, so its first span covers [serviceStart, serviceStart + 12).
        val serviceStart = privacyText.indexOf(serviceTitle)
        val privacyStart = privacyText.indexOf(privacyTitle)
        val childStart = privacyText.indexOf(childTitle)
        val sdkStart = privacyText.indexOf(sdkTitle)

        // lastIndexOf finds the repeat in the closing sentence. The third-party list title occurs
        // once and has no end index, so it gets a single link.
        val serviceEnd = privacyText.lastIndexOf(serviceTitle)
        val privacyEnd = privacyText.lastIndexOf(privacyTitle)
        val childEnd = privacyText.lastIndexOf(childTitle)

        // Only the first match of each heading is bolded. Each heading ends with a full-width
        // colon, so the span includes it, for example 5 characters for the device-info heading.
        val h1Start = privacyText.indexOf(h1)
        val h2Start = privacyText.indexOf(h2)
        val h3Start = privacyText.indexOf(h3)
        val h4Start = privacyText.indexOf(h4)
        val h5Start = privacyText.indexOf(h5)

        val out = SpannableStringBuilder(privacyText)
        out.setSpan(StyleSpan(Typeface.BOLD), h1Start, h1Start + h1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        out.setSpan(StyleSpan(Typeface.BOLD), h2Start, h2Start + h2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        out.setSpan(StyleSpan(Typeface.BOLD), h3Start, h3Start + h3.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        out.setSpan(StyleSpan(Typeface.BOLD), h4Start, h4Start + h4.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        out.setSpan(StyleSpan(Typeface.BOLD), h5Start, h5Start + h5.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Each span gets its own intent, built now while the text is assembled, and shares its
        // colour argument with the other links.
        out.setSpan(
            UrlClickSpan(
                -0xa5e2,
                activity,
                ZybWebActivity.createIntent(activity, "https://h5.privacy.example/perform/privacy/sport-serveice")
            ),
            serviceStart,
            serviceStart + serviceTitle.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        out.setSpan(
            UrlClickSpan(
                -0xa5e2,
                activity,
                ZybWebActivity.createIntent(activity, "https://h5.privacy.example/perform/privacy/sport-privacy")
            ),
            privacyStart,
            privacyStart + privacyTitle.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        out.setSpan(
            UrlClickSpan(
                -0xa5e2,
                activity,
                ZybWebActivity.createIntent(activity, "https://h5.privacy.example/perform/privacy/sport--children")
            ),
            childStart,
            childStart + childTitle.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        out.setSpan(
            UrlClickSpan(
                -0xa5e2,
                activity,
                ZybWebActivity.createIntent(activity, "https://h5.privacy.example/perform/privacy/sport-SDKinfoList")
            ),
            sdkStart,
            sdkStart + sdkTitle.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // These spans link the second mentions. If a title appeared only once, first and last
        // indices would match and two spans would cover the same range.
        out.setSpan(
            UrlClickSpan(
                -0xa5e2,
                activity,
                ZybWebActivity.createIntent(activity, "https://h5.privacy.example/perform/privacy/sport-serveice")
            ),
            serviceEnd,
            serviceEnd + serviceTitle.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        out.setSpan(
            UrlClickSpan(
                -0xa5e2,
                activity,
                ZybWebActivity.createIntent(activity, "https://h5.privacy.example/perform/privacy/sport-privacy")
            ),
            privacyEnd,
            privacyEnd + privacyTitle.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        out.setSpan(
            UrlClickSpan(
                -0xa5e2,
                activity,
                ZybWebActivity.createIntent(activity, "https://h5.privacy.example/perform/privacy/sport--children")
            ),
            childEnd,
            childEnd + childTitle.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return out
    }

    /**
     * Showing a dialog over a finishing activity can fail with a bad window token, so the call is
     * skipped instead.
     */
    override fun show() {
        if (!activity.isFinishing) {
            super.show()
        }
    }

    /**
     * Exceptions from dismissing, for example after the activity's window has gone, are ignored so
     * callers can dismiss at any time.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (ignored: Exception) {
        }
    }
}
