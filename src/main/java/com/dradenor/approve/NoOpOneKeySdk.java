/*
 * Implements OneKeySdk with methods that do nothing: every callback passed in is ignored and never
 * invoked, and getOperateType returns 0, so code given this class must not wait on a reply.
 */
package com.dradenor.approve;

import android.content.Context;

import com.baidu.sapi2.social.config.Sex;

/**
 * SDK接口的空实现
 */
public class NoOpOneKeySdk implements OneKeySdk {
    @Override
    public int getOperateType(Context context) {
        return 0;
    }

    @Override
    public void quickInit(Context context, String time, QuickRequestCallback callback) {

    }

    @Override
    public void clearPreLoginCache(Context context) {

    }

    @Override
    public void userQuickBind(Context context, QuickBindCallback callback) {

    }

    @Override
    public void preLogin(Context context, QuickCallback callback) {

    }

    @Override
    public void loginAuth(Context context, QuickCallback callback, String mToken) {

    }

    @Override
    public void quickOauthReg(Context context, String avatar, String nick, String token, Sex gender, QuickBindCallback callback) {

    }

    @Override
    public void preGetToken(QuickCallback callback) {

    }

    /**
     * Not declared by OneKeySdk, so it can only be called through this class's own type, and it
     * also does nothing.
     */
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public void setTimeout(int millis) {

    }
}
