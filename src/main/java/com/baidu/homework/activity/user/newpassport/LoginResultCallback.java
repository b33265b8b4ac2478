/*
 * The two outcomes of a login, success or failure; neither method carries a reason.
 */
package com.baidu.homework.activity.user.newpassport;

/**
 * Told how the login that LoginProxyActivity started ended.
 */
public interface LoginResultCallback {
    void onLoginSuccess();

    void onLoginFail();
}
