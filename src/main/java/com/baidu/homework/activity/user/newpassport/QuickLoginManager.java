/*
 * Static entry points for pre-login and quick login, each forwarded to one QuickLoginHelper
 * fetched from RouterUtils. Every call but quickInit and loginAuth's throttle first runs
 * ensureInitialized, and every call does nothing when no helper is found.
 */
package com.baidu.homework.activity.user.newpassport;

import android.content.Context;
import android.os.SystemClock;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.login.LoginManager;
import com.dradenor.router.RouterUtils;
import com.baidu.sapi2.social.config.Sex;
import com.dradenor.approve.LoginResult;
import com.dradenor.approve.QuickBindCallback;
import com.dradenor.approve.QuickCallback;
import com.dradenor.approve.QuickLoginHelper;
import com.dradenor.approve.QuickRequestCallback;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 预登录 及 快速登录
 */

public class QuickLoginManager {
    /**
     * Cleared by clearCache so the next call runs init again; quickInit never touches it.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    private static QuickLoginHelper helper;
    /**
     * Elapsed-time stamp of the last accepted loginAuth call, shared across all callers.
     */
    private static long lastAuthTime;

    public static int loginType;


    /**
     * The context is unused; the helper is looked up once and kept in the static field.
     */
    public static void init(Context context) {
        if (helper == null) {
            helper = RouterUtils.getService(QuickLoginHelper.class);
        }
        initialized.set(true);
    }

    /**
     * Looks up the helper like init but leaves the initialized flag as it is.
     */
    public static void quickInit(Context context, QuickRequestCallback loginCannel) {
        if (helper == null) {
            helper = RouterUtils.getService(QuickLoginHelper.class);
        }
        if (helper != null) {
            helper.quickInit(context, LoginManager.getInstance().getLoginSource(), loginCannel);
        }
    }

    public static boolean isQuickLoginAvailable(Context context) {
        ensureInitialized();
        if (helper != null)
            return helper.isUseQuickLogin(context);
        return false;
    }


    /**
     * The flag is cleared only when a helper exists.
     */
    public static void clearCache() {
        ensureInitialized();
        if (helper != null) {
            helper.clearPreLoginCache();
            initialized.set(false);
        }
    }

    /**
     * 获取取号结果
     */
    public static void preLogin(QuickCallback callback) {
        ensureInitialized();
        if (helper != null) {
            try {
                helper.preLogin(AppContextHolder.getContext(), callback);
            } catch (Exception e) {
                e.printStackTrace();
                // On an exception the callback still receives a result, with code -1 and empty
                // strings.
                callback.loginResult(new LoginResult(-1, "", "", 0));
            }
        }
    }

    /**
     * 登录鉴权，1 秒内的重复调用会被忽略
     */
    public static void loginAuth(Context context, QuickCallback callback, String scene) {
        // Calls ignored here do not move the stamp: accepted at 5000 ms, one at 5600 is dropped
        // and the next is accepted from 6000.
        if (SystemClock.elapsedRealtime() - lastAuthTime < 1000) {
            return;
        }
        lastAuthTime = SystemClock.elapsedRealtime();
        ensureInitialized();
        if (helper != null) {
            helper.loginAuth(context, callback, scene);
        }
    }

    public static void quickOauthReg(Context context, String openid, String accessToken, String nickName, Sex sex, QuickBindCallback callback) {
        ensureInitialized();
        if (helper != null) {
            helper.quickOauthReg(context, openid, accessToken, nickName, sex, callback);
        }
    }

    public static void userQuickBind(Context context, QuickBindCallback callback) {
        ensureInitialized();
        if (helper != null) {
            helper.userQuickBind(context, callback);
        }
    }

    private static void ensureInitialized() {
        // Runs init when no helper is cached, or when the flag was false; compareAndSet sets it,
        // so one caller in a race sees false.
        if (helper == null || initialized.compareAndSet(false, true)) {
            init(AppContextHolder.getContext());
        }
    }
}
