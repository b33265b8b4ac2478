/*
 * Hooks called by the login flow. Only interceptLogin must be implemented; the others default to
 * doing nothing, returning false, or returning the URL unchanged.
 */
package com.baidu.homework.common.login;

import com.baidu.homework.common.net.model.v1.UserInfo;

public abstract class LoginCallback {

    public abstract boolean interceptLogin(boolean load);

    public boolean onLoginSuccess(UserInfo userInfo) {
        return false;
    }

    public boolean onUserInfoChanged(UserInfo userInfo) {
        return false;
    }

    public void onNewUserLogin(UserInfo userInfo) {
    }

    public String transformUrl(String url) {
        return url;
    }

}
