/*
 * Contract for a one-key login provider: an init step that reports through QuickRequestCallback,
 * pre-login and token pre-fetch, login with an access code, phone binding and third-party
 * registration, plus cache clearing and a timeout setting. Results come back through QuickCallback
 * or QuickBindCallback, not return values; getOperateType is the only method that returns data
 * directly.
 */
package com.dradenor.approve;

import android.content.Context;

import com.baidu.sapi2.social.config.Sex;

/**
 * 一键登录SDK接口
 */
public interface OneKeySdk {

    /**
     * 获取一键登录的类型
     */
    int getOperateType(Context context);

    void quickInit(Context context, String time, QuickRequestCallback callback);

    /**
     * 清除一键登录预请求缓存
     */
    void clearPreLoginCache(Context context);

    /**
     * 功能描述 绑定手机
     */
    void userQuickBind(Context context, QuickBindCallback callback);

    /**
     * 功能描述 预登录
     *
     */
    void preLogin(Context context, QuickCallback callback);

    /**
     * 功能描述 一键登录
     *
     */
    void loginAuth(Context context, QuickCallback callback, String accessCode);

    /**
     * 功能描述 第三方一键注册
     */
    void quickOauthReg(Context context, String avatar, String nick, String token, Sex gender, QuickBindCallback callback);


    /**
     * 功能描述 预取号
     *
     */
    void preGetToken(QuickCallback callback);

    /**
     * 设置超时时间
     */
    void setTimeout(int mills);
}
