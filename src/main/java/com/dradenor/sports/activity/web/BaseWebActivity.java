/*
 * Base activity for cached hybrid web pages, adding app-wide setup and login handling on top of
 * BaseCacheHybridActivity. onCreate logs notification opens, applies the status bar style, and
 * pushes the activity onto ActivityStack, and onDestroy removes it again. Lifecycle overrides
 * swallow exceptions from the superclass so the statistics calls still run. checkLogin stores a
 * callback under a fresh request code, and onActivityResult runs it after a successful login, then
 * forwards QQ SDK results to the listener given to setIUiListener.
 */
package com.dradenor.sports.activity.web;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.baidu.homework.base.VoidCallback;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.stat.StatTracker;
import com.baidu.homework.common.utils.StatusBarUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.syronix.page.activity.BaseCacheHybridActivity;
import com.dradenor.stat.core.EventLogger;

public class BaseWebActivity extends BaseCacheHybridActivity {
    protected boolean mStatusBarModeResult = false;
    private IUiListener mIUiListener;
    /**
     * Login request codes grow from this value, so the first login request uses 17; each pending
     * callback is keyed by its code in mLoginCallback.
     */
    private int loginReqCode = 16;
    private SparseArray<VoidCallback> mLoginCallback = new SparseArray<>();
    private int phoneBindReqCode = 16;
    private SparseArray<VoidCallback> mPhoneBindCallback = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // Only intents carrying the push type extra are logged; the type defaults to 0, and the
        // mid and push_from values are null if those extras are absent.
        if (intent != null && intent.hasExtra("INPUT_FROM_PUSH_TYPE")) {
            EventLogger.INSTANCE.onEvent("OPEN_NOTIFICATION",
                    new String[]{"type", String.valueOf(intent.getIntExtra("INPUT_FROM_PUSH_TYPE", 0)),
                    "mid", intent.getStringExtra("INPUT_FROM_PUSH_MID"),
                    "push_from", intent.getStringExtra("INPUT_FROM_PUSH_FROM")});
        }

        // statusBarLightMode falls back to light mode while hybridParamsInfo is null.
        setSafeStatusBarMode(statusBarLightMode());
        ActivityStack.INSTANCE.push(this);
        WebDebugHelper.showDebugButton(this);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
    }

    @Override
    protected void initTest() {
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
        } catch (Throwable e) {
        }
        // Subclasses can return false from resumeStatistics to skip the start call; onPause calls
        // onActivityStop either way.
        if (resumeStatistics()) {
            try {
                StatTracker.onActivityStart(this);
            } catch (Throwable e) {
            }
        }
    }

    protected boolean resumeStatistics() {
        return true;
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
        } catch (Throwable e) {
        }
        try {
            StatTracker.onActivityStop(this);
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onStart() {
        try {
            super.onStart();
        } catch (Throwable e) {
        }
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
        } catch (Throwable e) {
        }
    }

    protected void setLeftButtonIcon(int resource) {
        if (titleBar != null) {
            try {
                titleBar.getLeftButton().setImageResource(resource);
            } catch (Exception e) {
            }
        }
    }

    protected void setRightButtonIcon(int resource) {
        try {
            if (mRightButton != null) {
                mRightButton.setImageResource(resource);
            }
        } catch (Exception e) {
        }
    }

    protected boolean isPageFinished() {
        if (mHybridController != null) {
            return mHybridController.isPageLoadFinished();
        }
        return false;
    }

    public void setIUiListener(IUiListener iUiListener) {
        this.mIUiListener = iUiListener;
    }

    public boolean checkLogin(VoidCallback callback) {
        return checkLogin(null, null, callback);
    }

    /**
     * If the user is already logged in, the callback runs at once and true is returned. Otherwise
     * the next request code is taken, the callback is stored under it, and a login screen with the
     * given message and source is started. False tells the caller the callback is deferred to
     * onActivityResult.
     */
    public boolean checkLogin(String from, String msg, VoidCallback callback) {
        if (LoginManager.getInstance().isLoggedIn()) {
            callback.call();
            return true;
        }
        loginReqCode++;
        mLoginCallback.put(loginReqCode, callback);
        LoginManager.getInstance().loginWithTip(this, loginReqCode, msg, from);
        return false;
    }

    @Override
    public boolean statusBarLightMode() {
        // Light mode is used unless the page parameters ask for statusBarStyle 1, including when
        // no parameters are present.
        if (hybridParamsInfo == null || hybridParamsInfo.statusBarStyle != 1) {
            return true;
        } else
            return false;
    }

    public boolean setSafeStatusBarMode(boolean isLightmode) {
        // The result is stored first, because setNoStatusBarModeColor reads mStatusBarModeResult
        // to decide whether a fallback color is needed.
        mStatusBarModeResult = setStatusBarMode(isLightmode);
        setNoStatusBarModeColor();
        return mStatusBarModeResult;
    }

    public boolean setStatusBarMode(boolean isLightMode) {
        // Returns false without touching the bar when the status bar is not translucent.
        if (translucentStatusBar()) {
            if (isLightMode) {
                return StatusBarUtils.setLightStatusBar(this);
            } else {
                return StatusBarUtils.clearLightStatusBar(this);
            }
        } else
            return false;
    }

    public void setNoStatusBarModeColor() {
        setNoStatusBarModeColor(0x88888888);
    }

    public void setNoStatusBarModeColor(int color) {
        // The fallback color applies only to a translucent, full-screen bar whose light or dark
        // mode could not be set.
        if (translucentStatusBar() && translucentFull() && !mStatusBarModeResult) {
            StatusBarUtils.setStatusBarColor2(this, color);
        }
    }

    @Override
    public void addListenerRef(int hashCode, Object object) {
        try {
            super.addListenerRef(hashCode, object);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean removeListenerRef(int hashCode) {
        try {
            // Returns false if the superclass throws.
            return super.removeListenerRef(hashCode);
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Undoes the push from onCreate before the superclass tears down.
        ActivityStack.INSTANCE.remove(this);
        super.onDestroy();
    }

    public void checkPhoneBind(String from, VoidCallback callback) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The callback is removed before it is called, so each stored callback is used at most
        // once. If the user returns without logging in, it is dropped uncalled.
        VoidCallback loginCallback = mLoginCallback.get(requestCode);
        if (loginCallback != null) {
            mLoginCallback.remove(requestCode);
            if (LoginManager.getInstance().isLoggedIn()) {
                loginCallback.call();
            }
        }
        // Results of requests started through the QQ SDK
        if (requestCode == 10103 || requestCode == 10104) {
            // Nothing is forwarded unless setIUiListener has supplied a listener.
            if (mIUiListener != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
            }
        }
    }
}
