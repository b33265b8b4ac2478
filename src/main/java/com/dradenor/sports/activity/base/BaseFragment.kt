/*
 * Fragment base that inflates its layout once and keeps the root view for the fragment's lifetime.
 * initViews runs at most once per instance. The class also lazily creates a loading dialog,
 * reports enter and exit to statistics, and forwards login checks to a hosting BaseActivity.
 */
package com.dradenor.sports.activity.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.baidu.homework.base.AppContextHolder
import com.baidu.homework.base.VoidCallback
import com.baidu.homework.common.stat.StatDelegate
import com.baidu.homework.common.ui.dialog.LoadingDialog
import com.baidu.homework.common.utils.ViewUtils
import com.dradenor.parent.base.RootViewProvider

abstract class BaseFragment : Fragment(), RootViewProvider{

    protected var mRootView: View? = null
    private var isInitView = false
    protected abstract fun getLayoutResId(): Int
    protected abstract fun initViews()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only when no root exists, so a recreated view (for example after returning from
        // the back stack) reuses the same root and its state.
        if (mRootView == null) mRootView = inflater.inflate(getLayoutResId(), container, false)
        ViewUtils.setupRootView(mRootView)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // isInitView keeps initViews from running again when onViewCreated fires a second time
        // with the cached root.
        if (mRootView != null && !isInitView) {
            isInitView = true
            initViews()
        }
    }

    protected fun findViewById(id: Int): View? {
        return mRootView?.findViewById<View>(id)
    }

    override fun rootView(): View? {
        return mRootView
    }

    /**
     * The getter creates the dialog on first read, so callers never see null; the setter is
     * private.
     */
    var dialogUtil: LoadingDialog? = null
        get() {
            if (field == null) {
                field = LoadingDialog()
            }
            return field
        }
        private set

    override fun onResume() {
        // Exceptions from super.onResume or the tracker are swallowed, and a failing super call
        // skips tracking.
        try {
            super.onResume()
            StatDelegate.trackFragmentEnter(this)
        } catch (ignore: Throwable) {
        }
    }

    override fun onPause() {
        try {
            super.onPause()
            StatDelegate.trackFragmentExit(this)
        } catch (ignore: Throwable) {
        }
    }

    fun checkLogin(source: String?, tip: String?, callback: VoidCallback?): Boolean {
        // Returns false while detached. A host that is not a BaseActivity throws unless
        // AppContextHolder.isReleased() is true, in which case this also returns false.
        if (activity != null) {
            if (activity is BaseActivity) {
                return (activity as BaseActivity).checkLogin(source,tip,callback = callback)
            } else {
                if (!AppContextHolder.isReleased()) {
                    throw RuntimeException("Attached Activity is not BaseActivity, Please Attached to BaseActivity")
                }
            }
        }
        return false
    }

    fun checkLogin(callback: VoidCallback?): Boolean {
        return checkLogin(null, null, callback)
    }
}
