/*
 * Adds login gating and result routing to the base activity. When the user is logged in,
 * checkLogin runs the callback at once. Otherwise it stores the callback under a new request code
 * and opens login. onActivityResult looks that code up, and if login now holds, it reloads hybrid
 * web views before running the callback. Results for two fixed request codes go to the Tencent SDK
 * with the registered IUiListener, touch dispatch errors are swallowed, and stored callbacks are
 * cleared on destroy.
 */
package com.dradenor.sports.activity.base

import android.content.Intent
import android.util.SparseArray
import android.view.MotionEvent
import com.baidu.homework.base.VoidCallback
import com.baidu.homework.common.login.LoginManager
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent

open class BaseActivity : BaseLibActivity() {

    /**
     * Keyed by login request code; entries are not removed after they run and are only cleared in
     * onDestroy.
     */
    private val mLoginCallback = SparseArray<VoidCallback>()
    /**
     * Pre-incremented before each use, so the first login request uses 17, the next 18, and so on.
     */
    private var loginReqCode = 16

    private var phoneBindReqCode = 16
    private val mPhoneBindCallback = SparseArray<VoidCallback>()

    /**
     * 用于接收 QQ 回调结果
     */
    protected var mIUiListener: IUiListener? = null

    /** 提供给外部调用直接设置 IUiListener */
    fun setIUiListener(listener: IUiListener?) {
        mIUiListener = listener
    }

    /**
     * 手机绑定检查，当前为空实现
     *
     * @param pageName 使用页面描述
     * @param callback 绑定后需要执行的操作
     */
    fun checkPhoneBind(pageName: String?, callback: VoidCallback?) {
    }

    fun checkLogin(callback: VoidCallback?): Boolean {
        return checkLogin(null, callback)
    }

    /**
     * @param source   来源
     * @param callback 登录后需要执行的操作
     * @return true 为登录，否则执行登录逻辑
     */
    fun checkLogin(source: String?, callback: VoidCallback?): Boolean {
        return checkLogin(source, null, callback)
    }

    /**
     * @param source   来源
     * @param tip      提示文案
     * @param callback 登录后需要执行的操作
     * @return true 为登录，否则执行登录逻辑
     */
    fun checkLogin(source: String?, tip: String?, callback: VoidCallback?): Boolean {
        if (LoginManager.getInstance().isPassportLogin) {
            callback?.call()
        } else {
            // The incremented code is both the map key and the login request code, so
            // onActivityResult can find this callback.
            mLoginCallback.put(++loginReqCode, callback)
            LoginManager.getInstance().loginWithTip(this, loginReqCode, tip, source)
            return false
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val callback: VoidCallback? = mLoginCallback.get(requestCode)
        // If login still has not happened, the stored callback is not run and control falls to the
        // request-code check below.
        if (callback != null && LoginManager.getInstance().isPassportLogin()) {
            reloadWebView()
            callback.call()
            return
        } else if (requestCode == 10103
            || requestCode == 10104
        ) {
            // These results are forwarded only when a listener was set through setIUiListener.
            if (mIUiListener != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener)
            }
            return
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Any throwable during dispatch is reported as an unconsumed event (false) instead of
        // propagating.
        return try {
            super.dispatchTouchEvent(ev)
        } catch (throwable: Throwable) {
            false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mLoginCallback.clear()
        mPhoneBindCallback.clear()
    }

}
