/*
 * Builds a full-screen, non-cancelable privacy prompt that shows the caller's spannable protocol
 * text with clickable links and opens the policy web page from the confirm view. The user's choice
 * is reported through a Boolean callback: false for exit, true for agree. The dialog never
 * dismisses itself on either choice, and taps made while no callback is set do nothing.
 */
package com.dradenor.sports.activity.init

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baidu.homework.callback.ResponseCallback
import com.dradenor.bfsports.R
import com.dradenor.sports.activity.web.ZybWebActivity

/**
 * 隐私政策确认弹窗
 */
class PrivacyConfirmDialog(
    private val activity: Activity,
    theme: Int,
    private val protocolContent: SpannableStringBuilder?
) : Dialog(activity, theme) {

    private var protocolTextView: TextView? = null
    private var exitTextView: TextView? = null
    private var agreeTextView: TextView? = null
    /**
     * Null until setCallback; the exit and agree listeners read it at tap time, so it can be set
     * even after show.
     */
    private var callback: ResponseCallback<Boolean>? = null

    /**
     * Window flags are set before setContentView; the system UI flags are applied to the decor
     * view after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= 19) {
            window?.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)

        setContentView(R.layout.permission_privacy_confirm_dialog)

        try {
            window?.decorView?.let { decor ->
                when {
                    Build.VERSION.SDK_INT in 12..18 ->
                        decor.systemUiVisibility = 8
                    Build.VERSION.SDK_INT >= 19 ->
                        decor.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_IMMERSIVE)
                }
            }
        } catch (t: Throwable) {}

        // Fills the whole screen with no dim behind it; reassigning the attributes below makes the
        // window apply these edits.
        window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            dimAmount = 0.0f
        }
        window?.attributes = window?.attributes

        // Back presses and outside touches cannot close it, leaving the exit and agree callbacks
        // as the only outcomes.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        bindViews()
    }

    private fun bindViews() {
        protocolTextView = window?.decorView?.let { it.findViewById<View>(R.id.upd_protocol_tv) as TextView }
        // Must run after protocolTextView is looked up; called earlier it would find a null view
        // and set nothing.
        setProtocolText(protocolContent)

        exitTextView = window?.decorView?.let { it.findViewById<View>(R.id.upd_exit_tv) as TextView }
        agreeTextView = window?.decorView?.let { it.findViewById<View>(R.id.upd_agree_tv) as TextView }

        // 确认按钮 - 跳转到 WebProtocolActivity
        window?.decorView?.let { it.findViewById<View>(R.id.upd_confirm_go)!! }?.setOnClickListener {
            // Opens the policy page over the host activity while the dialog stays up.
            val intent = ZybWebActivity.createIntent(
                activity,
                "https://privacy.example/"
            )
            activity.startActivity(intent)
        }

        exitTextView?.setOnClickListener {
            callback?.callback(false)
        }

        agreeTextView?.setOnClickListener {
            callback?.callback(true)
        }
    }

    fun setCallback(cb: ResponseCallback<Boolean>?) {
        callback = cb
    }

    /**
     * A null text keeps the layout's own text. LinkMovementMethod makes ClickableSpans in the text
     * respond to taps, and the transparent highlight hides the tap background.
     */
    private fun setProtocolText(text: SpannableStringBuilder?) {
        if (text != null) {
            protocolTextView?.text = text
            protocolTextView?.movementMethod = LinkMovementMethod.getInstance()
            protocolTextView?.highlightColor = ContextCompat.getColor(activity, android.R.color.transparent)
        }
    }

    override fun show() {
        // Skipped once the host activity is finishing.
        if (!activity.isFinishing) {
            super.show()
        }
    }

    override fun dismiss() {
        // Any exception thrown while dismissing is ignored.
        try {
            super.dismiss()
        } catch (e: Exception) {}
    }
}
