/*
 * Shows a full-screen notice whose text comes from the INPUT_TIPS extra set by createIntent,
 * falling back to the default overseas string when that extra is null or empty. The exit button
 * hands off to OverseasUtils.exitApp, and back presses are swallowed, so that button is the only
 * way out offered here.
 */
package com.dradenor.sports.activity.init

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.syronix.rlog.logger.AppDotEvent
import com.dradenor.bfsports.R
import com.dradenor.sports.activity.base.BaseActivity
import com.dradenor.sports.stat.StatUtilsKt.sendStatArgs
import com.dradenor.sports.utils.OverseasUtils
import com.dradenor.sports.utils.RLogHelper

class OverseasForbiddenDialogActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_overseas_forbidden_dialog)

        val tips = intent?.getStringExtra("INPUT_TIPS")
        val tipsText: TextView = findViewById(R.id.overseas_content)
        if (tips.isNullOrEmpty()) {
            tipsText.text = getString(R.string.overseas_forbidden_dialog)
        } else {
            tipsText.text = tips
        }

        val exitBtn: View = findViewById(R.id.overseas_exit)
        exitBtn.setOnClickListener {
            OverseasUtils.exitApp(this@OverseasForbiddenDialogActivity)
        }

        // The shown event is sent on every onCreate, recreation included.
        sendStatArgs("OVER_SEA_DIALOG_SHOW")
        RLogHelper.sendEventIfEnabled(AppDotEvent("OVER_SEA_DIALOG_SHOW"))
    }

    override fun onBackPressed() {
        // 海外禁区弹窗不允许返回
    }

    override fun translucentFull(): Boolean {
        return true
    }

    override fun translucentStatusBar(): Boolean {
        return true
    }

    companion object {
        /**
         * tips may be null; onCreate then shows the default text.
         */
        fun createIntent(context: Context, tips: String?): Intent {
            val intent = Intent(context, OverseasForbiddenDialogActivity::class.java)
            intent.putExtra("INPUT_TIPS", tips)
            return intent
        }
    }
}
