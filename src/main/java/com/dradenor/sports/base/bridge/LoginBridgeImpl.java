/*
 * Connects the bridge's login calls to LoginManager. login forwards the trigger and stat sources,
 * and isLogin reads LoginManager's state. logout expires the session only when an activity is
 * given, and always reports -1. onLoginStatus stores a zybuss token from params in ZybussSession
 * and then requests user info. Only a successful response saves the user and calls
 * interceptLogin(true).
 */
package com.dradenor.sports.base.bridge;

import android.app.Activity;

import com.baidu.homework.activity.user.passport.ZybussSession;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.syronix.export.ExportCallback;
import com.syronix.export.ILoginExport;

import org.json.JSONObject;

/**
 * 登录 Bridge 接口实现类
 */
public class LoginBridgeImpl implements ILoginExport {

    /**
     * 发起登录
     * @param context Activity 上下文
     * @param statSrc 统计来源
     * @param triggerSrc 触发来源
     */
    @Override
    public void login(Activity context, String statSrc, int triggerSrc) {
        LoginManager.getInstance().loginWithSource(context, triggerSrc, statSrc);
    }

    /**
     * @param context Activity 上下文
     * @param finalCallback 结果回调，固定回调 -1
     */
    @Override
    public void logout(Activity context, ExportCallback finalCallback) {
        if (context != null) {
            // With a null activity nothing is expired, but the callback below still receives -1.
            LoginManager.getInstance().onLoginExpired("", "", false, true);
        }

        if (finalCallback != null) {
            finalCallback.exportCallback(-1);
        }
    }

    /**
     * 返回当前登录状态
     */
    @Override
    public boolean isLogin() {
        return LoginManager.getInstance().isLoggedIn();
    }

    /**
     * 通知APP登录态
     * @param context Activity 上下文
     * @param isWaitingLogin 是否处于等待登录状态
     * @param params 参数对象，包含 zybuss 等信息
     * @return 始终返回 false
     */
    @Override
    public boolean onLoginStatus(Activity context, boolean isWaitingLogin, JSONObject params) {
        // 如果参数中包含 zybuss，保存并获取用户信息
        if (params != null && params.has("zybuss")) {
            String zybuss = params.optString("zybuss");
            ZybussSession.getInstance().saveToken(zybuss);

            // The request is asynchronous, so onLoginStatus returns false before the user info
            // arrives. On an error the token stays saved and no user is set.
            LoginManager.getInstance().requestUserInfo(context, new NetCallbacks.ResponseListener<UserInfo>() {
                @Override
                public void onResponse(UserInfo userInfo) {
                    // 获取用户信息成功，保存到本地
                    LoginManager.getInstance().setUserInfo(userInfo);
                    LoginManager.getInstance().interceptLogin(true);
                }
            }, new NetCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(NetError netError) {
                    // 获取用户信息失败，不处理
                }
            });
        }

        // 不需要等待登录态，返回 false
        return false;
    }
}
