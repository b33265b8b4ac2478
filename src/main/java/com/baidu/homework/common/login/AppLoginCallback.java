/*
 * Both a login and a user-info change end in LoginManager.setUserInfo. A new account triggers a
 * profile update request whose success makes LoginManager fetch the user info again, and web paths
 * are made root-relative before ServerConfig resolves them.
 */
package com.baidu.homework.common.login;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.dradenor.sports.base.ServerConfig;
import com.dradenor.sports.common.net.model.v1.SportsUserUpdate;
import com.dradenor.sports.utils.UserInfoManager;

/**
 * The app's side of the login module (LoginManager's delegate): keeps the user info that logins
 * and refreshes bring, gives a new account the sex and grade chosen before login, and resolves
 * the login pages' web paths against the app's server.
 */
public class AppLoginCallback extends LoginCallback {

    @Override
    public boolean interceptLogin(boolean load) {
        // Returns false for every value of load.
        return false;
    }

    @Override
    public boolean onLoginSuccess(UserInfo userInfo) {
        // Success and change both store the new info and report true.
        LoginManager.getInstance().setUserInfo(userInfo);
        return true;
    }

    @Override
    public boolean onUserInfoChanged(UserInfo userInfo) {
        LoginManager.getInstance().setUserInfo(userInfo);
        return true;
    }

    /**
     * Called by the login pages for a newly created account: its profile takes the sex and grade
     * chosen on the register screen, and the stored user info is refreshed afterwards.
     */
    @Override
    public void onNewUserLogin(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // the local choice: the logged-in user here is already the server's new profile
        UserInfo chosen = UserInfoManager.INSTANCE.localUserInfo();
        // With no local choice, the server's own sex and grade are used, so the update then
        // carries the server's values for every field.
        if (chosen == null) {
            chosen = userInfo;
        }
        // Avatar, name and role come from the server's userInfo and only sex and grade from
        // chosen; no error listener is given, so a failed update triggers no refresh.
        NetCallbacks.request(AppContextHolder.getContext(),
                SportsUserUpdate.Input.buildInput(userInfo.avatar, userInfo.uname, chosen.sex.getSexType(),
                        userInfo.role, chosen.grade),
                new NetCallbacks.ResponseListener<SportsUserUpdate>() {
                    @Override
                    public void onResponse(SportsUserUpdate response) {
                        LoginManager.getInstance().requestUserInfo(AppContextHolder.getContext(), null, null);
                    }
                }, null);
    }

    @Override
    public String transformUrl(String url) {
        // A path without a leading slash gets one, e.g. "user/agreement" becomes
        // "/user/agreement"; one that has it passes unchanged.
        return ServerConfig.resolveUrl(url.startsWith("/") ? url : "/" + url);
    }
}
