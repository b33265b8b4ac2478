/*
 * Service contract looked up through the router. Every step reports asynchronously through a
 * callback: QuickRequestCallback for SDK start-up, QuickCallback for the pre-login, token and
 * login steps, and QuickBindCallback for third-party registration and binding.
 */
package com.dradenor.approve;

import android.app.Activity;
import android.content.Context;

import com.baidu.sapi2.social.config.Sex;
import com.dradenor.router.IServiceProvider;

/**
 * The one-key (carrier) login service that QuickLoginManager looks up; QuickLoginHelper_Impl
 * implements it over the carrier SDK and is registered as its provider in the router.
 */
public interface QuickLoginHelper extends IServiceProvider {

    void quickInit(Context context, String time, QuickRequestCallback callback);

    void clearPreLoginCache();

    boolean isUseQuickLogin(Context activity);

    int getOperateType(Context context);

    String getMd5(Activity activity);

    void preLogin(Context context, QuickCallback callback);

    void preGetToken(QuickCallback callback);

    void loginAuth(Context context, QuickCallback callback, String token);

    void quickOauthReg(Context context, String avatar, String nick, String token, Sex gender, QuickBindCallback callback);

    void userQuickBind(Context context, QuickBindCallback callback);

    /**
     * Timeout for the pre-login step, in milliseconds.
     */
    void setTimeoutPreLogin(int millis);
}
