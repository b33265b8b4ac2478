/*
 * Static entry points that send the one-key login, phone-bind and third-party register requests
 * through NetCallbacks and turn each reply into a callback. Each method builds its request input,
 * then passes it with a success listener and an error listener; either listener reports to the
 * caller's callback only when that callback is non-null. The login path also times the request
 * from send to reply and reports the duration and an outcome code to the analytics service when
 * the router supplies one. No state is kept between calls, and results reach the caller only
 * through the listeners.
 */
package com.dradenor.approve;

import android.content.Context;
import android.util.Log;

import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.Onepassbind;
import com.baidu.homework.common.net.model.v1.Onepasslogin;
import com.baidu.homework.common.net.model.v1.Onepassoauthregister;
import com.baidu.homework.uba.api.IUBAService;
import com.baidu.sapi2.social.config.Sex;
import com.dradenor.api.AccountApi;
import com.dradenor.router.RouterUtils;

public class OneKeyLoginApi {

    /**
     * Sends the login request built from userInfo, info, iccid and operator, then gives
     * quickCallback a LoginResult on success or null on failure, so the callback must handle null.
     */
    public static void oneKeyLogin(final Context context, String userInfo, String info, final String operator, final QuickCallback quickCallback, String iccid) {
        String md5 = "";
        // The literal "yidun" and the trailing 0 are the same for every call; only userInfo, info,
        // iccid and operator come from the caller.
        Onepasslogin.Input input = Onepasslogin.Input.buildInput(md5, userInfo, info, iccid, "yidun", operator, 0);
        // Start time is taken before the request is sent so both listeners can compute elapsed
        // milliseconds; it is final so the anonymous listeners can read it.
        final long tt0 = System.currentTimeMillis();
        NetCallbacks.request(context, input, new NetCallbacks.ResponseListener() {

            @Override
            public void onResponse(Object o) {
                // The cast assumes the response is an Onepasslogin; any other type throws
                // ClassCastException here, before the callback is reached.
                onLoginSuccess((Onepasslogin) o);
            }

            /**
             * 一键登录成功
             */
            public void onLoginSuccess(Onepasslogin o) {
                long tt1 = System.currentTimeMillis();
                // The analytics service is looked up on each reply and may be null; then APM
                // reporting is skipped but the callback still runs.
                IUBAService ubaService = RouterUtils.getService(IUBAService.class);
                Log.d("Onepasslogin:", "response.isNewUser:" + o.isNewUser + "-------uid:" + o.uid);
                if (ubaService != null) {
                    // Index 6 carries the elapsed time, for example a send at 1000 ms and a reply
                    // at 1350 ms gives "350", and index 7 carries the outcome, "1" on this success
                    // path.
                    ubaService.reportApm("onekey_login_apm", 6, String.valueOf(tt1-tt0));
                    ubaService.reportApm("onekey_login_apm", 7, String.valueOf(1));
                }
                if (quickCallback != null) {
                    // isNewUser equal to 1 becomes true and any other value false; zybuss is
                    // passed on unchanged.
                    quickCallback.loginResult(new LoginResult(o.zybuss, o.isNewUser == 1));
                }
            }
        }, new NetCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                // The error path repeats the success path's timing, so failed requests are
                // measured the same way.
                long tt1 = System.currentTimeMillis();
                IUBAService ubaService = RouterUtils.getService(IUBAService.class);
                Log.d("Onepasslogin:", "NetError:" + error.toString());
                error.printStackTrace();
                if (ubaService != null) {
                    ubaService.reportApm("onekey_login_apm", 6, String.valueOf(tt1-tt0));
                    // The outcome at index 7 is the error code's string form when there is one,
                    // otherwise "0".
                    if(error != null && error.getErrorCode() != null){
                        ubaService.reportApm("onekey_login_apm", 7, error.getErrorCode().toString());
                    } else {
                        ubaService.reportApm("onekey_login_apm", 7, String.valueOf(0));
                    }

                }


                if (quickCallback != null) {
                    // A null result signals failure to the callback and carries no error detail.
                    quickCallback.loginResult(null);
                }
            }
        });
    }

    /**
     * Binds a phone number with the given token and info; on success the callback gets a result
     * whose phone has passed through AccountApi's decrypt, on failure one with the error code's
     * message and code.
     */
    public static void bindOneKey(Context context, String token, String info, final QuickBindCallback quickCallback) {
        Onepassbind.Input input = Onepassbind.Input.buildInput(token, info);
        NetCallbacks.request(context, input, new NetCallbacks.ResponseListener() {
            @Override
            public void onResponse(Object o) {
                onBindSuccess((Onepassbind) o);
            }

            /**
             * 绑定手机号成功
             */
            public void onBindSuccess(Onepassbind o) {
                if (quickCallback != null) {
                    BindResult bindResult = new BindResult();
                    bindResult.success = true;
                    bindResult.phone = AccountApi.getInstance().decrypt(o.phone);
                    quickCallback.bindResult(bindResult);
                }
            }
        }, new NetCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                // When quickCallback is null no result is built at all, so a failure is dropped
                // silently.
                if (quickCallback != null) {
                    BindResult bindResult = new BindResult();
                    bindResult.success = false;
                    bindResult.message = error.getErrorCode().getMessage();
                    bindResult.code = error.getErrorCode().getCode();
                    quickCallback.bindResult(bindResult);
                }
            }
        });
    }

    /**
     * Registers through a third-party account; on success the callback gets the uid taken from
     * zybuss plus the passwordExist and isRegistered values, on failure the error code's message
     * and code.
     */
    public static void registerOauth(Context context, String md5, String ticket, String process, String userinfo, String dynamicUid, Sex gender, final QuickBindCallback quickCallback) {
        // The order here differs from this method's parameters: process moves to the end, after
        // gender.
        Onepassoauthregister.Input input = Onepassoauthregister.Input.buildInput(md5, ticket, userinfo, dynamicUid, gender, process);
        NetCallbacks.request(context, input, new NetCallbacks.ResponseListener() {
            @Override
            public void onResponse(Object o) {
                onRegisterSuccess((Onepassoauthregister) o);
            }

            /**
             * 第三方注册成功
             */
            public void onRegisterSuccess(Onepassoauthregister o) {
                if (quickCallback != null) {
                    BindResult bindResult = new BindResult();
                    bindResult.success = true;
                    bindResult.uid = o.zybuss;
                    bindResult.passwordExist = o.passwordExist;
                    bindResult.registered = o.isRegistered;
                    quickCallback.bindResult(bindResult);
                }
            }
        }, new NetCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                if (quickCallback != null) {
                    BindResult bindResult = new BindResult();
                    bindResult.success = false;
                    bindResult.message = error.getErrorCode().getMessage();
                    bindResult.code = error.getErrorCode().getCode();
                    quickCallback.bindResult(bindResult);
                }
            }
        });
    }

}
