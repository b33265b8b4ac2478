package com.dradenor.sports.utils

import android.app.Activity
import android.content.Intent
import android.os.Process
import com.baidu.homework.common.net.NetCallbacks
import com.baidu.homework.common.net.NetError
import com.baidu.homework.common.net.model.v1.common.InputBase
import com.dradenor.sports.activity.init.OverseasForbiddenDialogActivity
import java.io.Serializable

/**
 * Region block. checkIpStatus asks the server whether the user's IP is in a region where the app
 * may not be used (or takes the answer given to [updateIpStatus]); once the answer is "forbidden"
 * the forbidden dialog is shown over the current screen, every later check shows it again, and
 * InitActivity drops its navigation (shouldAllowIntent / isForbidden). A failed request leaves the
 * app usable and the next check asks again.
 */
object OverseasUtils {

    /** Server answer: status 1 = forbidden, anything else = allowed; tips is the text to show. */
    class IpStatus : Serializable {
        @JvmField
        var status: Int = 0

        @JvmField
        var tips: String = ""

        class Input private constructor() : InputBase() {
            init {
                __aClass = IpStatus::class.java
                __url = "/sports/app/ipstatus"
                __pid = ""
                __method = 0
            }

            override fun getParams(): MutableMap<String, Any> = HashMap()

            companion object {
                @JvmStatic
                fun buildInput(): Input = Input()
            }
        }
    }

    const val STATUS_FORBIDDEN = 1

    @Volatile
    private var forbidden = false

    @Volatile
    private var tips: String? = null

    @Volatile
    private var requesting = false

    @Volatile
    private var checked = false

    /** The server's answer about the user's location when it comes another way than checkIpStatus. */
    @JvmStatic
    fun updateIpStatus(isForbidden: Boolean, message: String?) {
        forbidden = isForbidden
        tips = message
        checked = true
    }

    @JvmStatic
    fun isForbidden(): Boolean = forbidden

    /**
     * True when the intent must not be started: the region is forbidden and the intent does not
     * open the forbidden dialog itself.
     */
    @JvmStatic
    fun shouldAllowIntent(intent: Intent?): Boolean {
        if (!forbidden || intent == null) return false
        return intent.component?.className != OverseasForbiddenDialogActivity::class.java.name
    }

    /**
     * Shows the forbidden dialog when the region is already known to be forbidden; otherwise asks
     * the server once per process (a request in flight is not repeated).
     */
    @JvmStatic
    fun checkIpStatus(activity: Activity?) {
        if (activity == null || activity.isFinishing) return
        if (forbidden) {
            showForbiddenDialog(activity)
            return
        }
        if (checked || requesting) return
        requesting = true
        NetCallbacks.request(activity, IpStatus.Input.buildInput(), object : NetCallbacks.ResponseListener<IpStatus>() {
            override fun onResponse(response: IpStatus?) {
                requesting = false
                checked = true
                if (response != null && response.status == STATUS_FORBIDDEN) {
                    forbidden = true
                    tips = response.tips
                    showForbiddenDialog(activity)
                }
            }
        }, object : NetCallbacks.ErrorListener() {
            override fun onErrorResponse(error: NetError?) {
                requesting = false
            }
        })
    }

    private fun showForbiddenDialog(activity: Activity) {
        if (activity is OverseasForbiddenDialogActivity || activity.isFinishing) return
        activity.startActivity(OverseasForbiddenDialogActivity.createIntent(activity, tips))
    }

    /**
     * Closes every screen of the app and ends the process.
     */
    @JvmStatic
    fun exitApp(activity: Activity?) {
        if (activity == null) return
        activity.finishAffinity()
        Process.killProcess(Process.myPid())
    }
}
