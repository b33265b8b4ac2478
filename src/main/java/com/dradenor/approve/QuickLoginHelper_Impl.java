/*
 * Routes QuickLoginHelper calls to one OneKeySdk, a NetEaseOneKeyLogin created in the constructor
 * and kept for the helper's lifetime. Most methods forward their arguments unchanged.
 * clearPreLoginCache supplies the application context from AppContextHolder, setTimeoutPreLogin
 * maps onto the SDK's setTimeout, and isUseQuickLogin asks BreakCount instead of the SDK.
 */
package com.dradenor.approve;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.log.Logger;
import com.baidu.sapi2.social.config.Sex;
import com.dradenor.approve.netease.NetEaseOneKeyLogin;

public class QuickLoginHelper_Impl implements QuickLoginHelper {

    private static final Logger log = Logger.getLogger("NeteaseYiDunLogin");

    /**
     * The only SDK this helper calls; because the field is final it cannot be swapped, for example
     * for NoOpOneKeySdk, after construction.
     */
    private final OneKeySdk mOneKeySdk;

    public QuickLoginHelper_Impl() {
        mOneKeySdk = new NetEaseOneKeyLogin();
    }

    /**
     * Called by the router when it creates this service; the SDK is set up later by quickInit.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void quickInit(Context context, String time, QuickRequestCallback callback) {
        mOneKeySdk.quickInit(context, time, callback);
    }

    @Override
    public void clearPreLoginCache() {
        // The method takes no context, so the app-wide one is supplied.
        mOneKeySdk.clearPreLoginCache(AppContextHolder.getContext());
    }

    @Override
    public boolean isUseQuickLogin(Context activity) {
        // Starting at false means any exception from BreakCount turns quick login off instead of
        // reaching the caller.
        boolean checkVerifyEnable = false;
        try {
            checkVerifyEnable = BreakCount.isVerifyEnabled(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log.info("isUseSuYanLogin checkVerifyEnable = " + checkVerifyEnable);

        return checkVerifyEnable;
    }

    @Override
    public int getOperateType(Context context) {
        return mOneKeySdk.getOperateType(context);
    }

    @Override
    public String getMd5(Activity activity) {
        return "";
    }

    @Override
    public void preLogin(Context context, QuickCallback callback) {
        mOneKeySdk.preLogin(context, callback);
    }

    @Override
    public void preGetToken(QuickCallback callback) {
        mOneKeySdk.preGetToken(callback);
    }

    @Override
    public void loginAuth(Context context, QuickCallback callback, String token) {
        mOneKeySdk.loginAuth(context, callback, token);
    }

    @Override
    public void quickOauthReg(Context context, String avatar, String nick, String token, Sex gender, QuickBindCallback callback) {
        mOneKeySdk.quickOauthReg(context, avatar, nick, token, gender, callback);
    }

    @Override
    public void userQuickBind(Context context, QuickBindCallback callback) {
        mOneKeySdk.userQuickBind(context, callback);
    }

    @Override
    public void setTimeoutPreLogin(int millis) {
        // The SDK has one general timeout setting, and this pre-login setter maps onto it.
        mOneKeySdk.setTimeout(millis);
    }

}
