/*
 * Wraps account and session network calls behind one shared object obtained from getInstance. Each
 * public method builds a typed request input and passes it, with a response listener and the
 * caller's error listener, to NetCallbacks.request, then returns the resulting Volley Request.
 * When a response arrives, the listener copies selected fields of the response model into an
 * app-side result object and hands it to the caller's callback. The callback gets null when the
 * response is null, and the response is ignored when no callback was given. Phone-like values are
 * encrypted through encryptPhone before sending, and one field of the access-token response is
 * decrypted; both go through CipherUtil.
 */
package com.dradenor.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.baidu.homework.callback.ResponseCallback;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.model.v1.Oauthregister;
import com.baidu.homework.common.net.model.v1.PlutoCheckAppUpdate;
import com.baidu.homework.common.net.model.v1.PlutoUpdateReport;
import com.baidu.homework.common.net.model.v1.SessionCheckPhoneStatus;
import com.baidu.homework.common.net.model.v1.SessionSendPhoneToken;
import com.baidu.homework.common.net.model.v1.SessionTokenCheck;
import com.baidu.homework.common.net.model.v1.SessionTokenLogin;
import com.baidu.homework.common.net.model.v1.SessionTokenLoginGetToken;
import com.baidu.homework.common.net.model.v1.SessionUserAppealAbort;
import com.baidu.homework.common.net.model.v1.SessionUserAppealStatus;
import com.baidu.homework.common.net.model.v1.SessionUserPhoneCheck;
import com.baidu.homework.common.net.model.v1.SessionUserPhoneSet;
import com.baidu.homework.common.net.model.v1.Sessionlogin;
import com.baidu.homework.common.net.model.v1.Sessionlogout;
import com.baidu.homework.common.net.model.v1.Sessionpasswordset;
import com.baidu.homework.common.net.model.v1.Sessionpasswordtoken;
import com.baidu.homework.common.net.model.v1.SetAccessToken;
import com.baidu.homework.common.utils.PhoneUtils;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.baidu.sapi2.social.config.Sex;
import com.dradenor.api.config.YongsterStatusPreference;
import com.dradenor.api.model.ApiResponse;
import com.dradenor.api.model.AppUpdateResult;
import com.dradenor.api.model.BindResult;
import com.dradenor.api.model.LoginResult;
import com.dradenor.api.model.Notice;
import com.dradenor.api.model.RegisterResult;
import com.dradenor.api.model.ResultCode;
import com.dradenor.api.model.StringPair;
import com.dradenor.api.model.UserProfile;

/**
 * 用户相关
 */
public class AccountApi {

    /**
     * Holds the lazily created object; it is null until getInstance is first called.
     */
    private static AccountApi instance;

    /**
     * Private, so that objects come only from getInstance.
     */
    private AccountApi() {
    }

    /**
     * Creates the object on the first call, while the field is null, and returns the stored object
     * on later calls. AccountApi has no instance fields, so calls share nothing beyond the
     * preference value that some of them read.
     */
    public static AccountApi getInstance() {
        if (instance == null) {
            synchronized (AccountApi.class) {
                instance = new AccountApi();
            }
        }
        return instance;
    }

    /**
     * 检查手机号状态
     */
    public Request checkPhoneStatus(final Context context, String token,
                              final ResponseCallback<BindResult> callback,
                              final NetCallbacks.ErrorListener errorListener) {
         // The token is encrypted only when it looks like a phone number, so an empty or non-phone
         // value reaches the server exactly as passed. The returned Volley request gives the
         // caller a handle to cancel it.
         return NetCallbacks.request(context, SessionCheckPhoneStatus.Input.buildInput(encryptPhone(token)),
                 new NetCallbacks.ResponseListener<SessionCheckPhoneStatus>() {
            @Override
            public void onResponse(SessionCheckPhoneStatus sessionCheckPhoneStatus) {
                handleStatus(sessionCheckPhoneStatus);
            }

            // Builds the BindResult from showEntry and loginType and from the antispam spamType
            // and spamUrl. The callback receives null when the response itself is null.
            public void handleStatus(SessionCheckPhoneStatus status) {
                if (callback != null) {
                    BindResult result = null;
                    if (status != null) {
                        result = new BindResult(status.showEntry, status.loginType, status.antispam.spamType, status.antispam.spamUrl);
                    }
                    callback.callback(result);
                }
            }
        }, errorListener);
    }

    /**
     * 非空且为手机号时加密，否则原样返回
     */
    private String encryptPhone(String token) {
        // A string for which PhoneUtils.isPhoneNumber is true goes to encrypt. Null, an empty
        // string, or a value that fails that check is returned unchanged. So the same field can
        // reach the server either encrypted or plain, depending on its content.
        return (TextUtils.isEmpty(token) || !PhoneUtils.isPhoneNumber(token)) ? token : encrypt(token);
    }

    /**
     * 获取验证码
     */
    public Request getLoginToken(final Context context, String phone, int countryCode, String strategy,
                           String preToken, String pageTag,
                           final ResponseCallback<ApiResponse> callback,
                           final NetCallbacks.ErrorListener errorListener) {
        // Sets scenario to 1 and delegates to the full overload, so both overloads send the same
        // request shape.
        return getLoginToken(context, phone, countryCode, strategy, 1, preToken, pageTag, callback, errorListener);
    }

    /**
     * 获取验证码
     */
    public Request getLoginToken(final Context context, String phone, int countryCode,String strategy,
                           int scenario, String preToken, String pageTag,
                           final ResponseCallback<ApiResponse> callback,
                           final NetCallbacks.ErrorListener errorListener) {
        // Only the phone passes through encryptPhone; countryCode, strategy, scenario, preToken
        // and pageTag go into the input unchanged.
        return NetCallbacks.request(context, SessionTokenLoginGetToken.Input.buildInput(
                encryptPhone(phone), countryCode, strategy, scenario, preToken, pageTag),
                new NetCallbacks.ResponseListener<SessionTokenLoginGetToken>() {
            @Override
            public void onResponse(SessionTokenLoginGetToken sessionTokenLoginGetToken) {
                handleToken(sessionTokenLoginGetToken);
            }

            public void handleToken(SessionTokenLoginGetToken token) {
                if (callback != null) {
                    ApiResponse result = null;
                    if (token != null) {
                        // ApiResponse takes provider, token and show from the response, in that
                        // order. The callback gets null when the response is null.
                        result = new ApiResponse(token.provider, token.token, token.show);
                    }
                    callback.callback(result);
                }
            }
        }, errorListener);
    }

    /**
     * 登录
     */
    public Request login(final Context context, String code, String token, String countryCode,String clientId,
                   final ResponseCallback<StringPair> callback,
                   final NetCallbacks.ErrorListener errorListener) {
        // Here it is the first argument, code, that passes through encryptPhone, while token is
        // sent as is. The status int is read from PreferenceHelper at call time, so a value saved
        // before this call is the one sent.
        return NetCallbacks.request(context, Sessionlogin.Input.buildInput(
                encryptPhone(code), token, countryCode, clientId,PreferenceHelper.getInt(
                YongsterStatusPreference.KEY_YONGSTER_STATUS)), new NetCallbacks.ResponseListener<Sessionlogin>() {
            @Override
            public void onResponse(Sessionlogin sessionLogin) {
                handleLogin(sessionLogin);
            }

            public void handleLogin(Sessionlogin login) {
                if (callback != null) {
                    StringPair stringPair = null;
                    if (login != null) {
                        // The pair holds zybuss first and ticket second.
                        stringPair = new StringPair(login.zybuss, login.ticket);
                    }
                    callback.callback(stringPair);
                }
            }
        }, errorListener);
    }

    /**
     * 检查app更新
     */
    public Request checkAppUpdate(Context context,String clientId,int hasRopeMode,
                            final ResponseCallback<AppUpdateResult> callback,
                            NetCallbacks.ErrorListener errorListener) {
        // clientId and hasRopeMode are sent without change or encryption.
        return NetCallbacks.request(context,
           PlutoCheckAppUpdate.Input.buildInput(clientId,hasRopeMode),
           new NetCallbacks.ResponseListener<PlutoCheckAppUpdate>() {
            @Override
            public void onResponse(PlutoCheckAppUpdate appUpdate) {
                handleUpdate(appUpdate);
            }

            public void handleUpdate(PlutoCheckAppUpdate update) {
                if (callback != null) {
                    AppUpdateResult result = null;
                    if (update != null) {
                        // Any non-null response yields a result object, even when its fields are
                        // unset. So a null result means only that the response itself was null.
                        result = new AppUpdateResult();
                        result.updateId = update.taskId;
                        // versionName and apkVersion both take the same vcname value from the
                        // response.
                        result.versionName = update.vcname;
                        result.apkVersion = update.vcname;
                        // hasUpgrade comes from updateType and forceUpdate from forceUp, copied
                        // one to one with no conversion.
                        result.hasUpgrade = update.updateType;
                        result.md5 = update.md5;
                        result.downloadUrl = update.apkUrl;
                        result.forceUpdate = update.forceUp;
                        result.description = update.tipContent;
                        result.title = update.tipTitle;
                        result.tipUrl = update.tipUrl;
                    }

                    callback.callback(result);
                }
            }
        }, errorListener);
    }

    /**
     * 上报app更新
     */
    public Request reportAppUpdate(Context context,long taskId, int status,
                             final ResponseCallback<StringPair> callback,
                             NetCallbacks.ErrorListener errorListener) {
        return NetCallbacks.request(context, PlutoUpdateReport.Input.buildInput(taskId, status),
                new NetCallbacks.ResponseListener<PlutoUpdateReport>() {
            @Override
            public void onResponse(PlutoUpdateReport report) {
                handleReport(report);
            }

            public void handleReport(PlutoUpdateReport report) {
                if (callback != null) {
                    StringPair stringPair = null;
                    if (report != null) {
                        // Like several calls below, this gives the callback an empty StringPair on
                        // any non-null response. The pair carries no server data and only shows
                        // that the request came back; null shows that the response was null.
                        stringPair = new StringPair("","");
                    }
                    callback.callback(stringPair);
                }
            }
        }, errorListener);
    }

    /**
     * 手机短信登录，bdToken 不参与请求
     */
    public Request tokenLogin(Context context, String userId, String regNamespace, int mobile, String bdToken, String zybToken,
                        String appSign, String clientId, final ResponseCallback<ResultCode> callback,
                        NetCallbacks.ErrorListener errorListener) {
        // userId passes through encryptPhone. The status int is read from PreferenceHelper at call
        // time and added as the last input field, as in login.
        return NetCallbacks.request(context,
                SessionTokenLogin.Input.buildInput(encryptPhone(userId), regNamespace, mobile,
                        zybToken, appSign, clientId, PreferenceHelper.getInt(
                                YongsterStatusPreference.KEY_YONGSTER_STATUS)), new NetCallbacks.ResponseListener<SessionTokenLogin>() {
            @Override
            public void onResponse(SessionTokenLogin sessionTokenLogin) {
                handleTokenLogin(sessionTokenLogin);
            }

            public void handleTokenLogin(SessionTokenLogin login) {
                if (callback != null) {
                    ResultCode result = null;
                    if (login != null) {
                        result = new ResultCode();
                        result.message = login.zybuss;
                        // message is filled from zybuss and code from isNewUser, so code carries
                        // the response's new-user value.
                        result.code = login.isNewUser;
                    }
                    callback.callback(result);
                }
            }
        }, errorListener);
    }

    /**
     * 退出登录
     */
    public Request logout(Context context, final ResponseCallback<StringPair> callback,
                    NetCallbacks.ErrorListener errorListener) {
        // Sends an input with no arguments. The callback gets an empty pair on a non-null response
        // and null otherwise.
        return NetCallbacks.request(context, Sessionlogout.Input.buildInput(), new NetCallbacks.ResponseListener<Sessionlogout>() {
            @Override
            public void onResponse(Sessionlogout sessionLogout) {
                handleLogout(sessionLogout);
            }

            public void handleLogout(Sessionlogout logout) {
                if (callback != null) {
                    StringPair stringPair = null;
                    if (logout != null) {
                        stringPair = new StringPair("","");
                    }
                    callback.callback(stringPair);
                }
            }
        }, errorListener);
    }

    /**
     * 授权登录
     */
    public Request setAccessToken(Context context, String ouId, String token, String historance, String appVersion,
                            long timeStamp, String clientId, final ResponseCallback<UserProfile> callback,
                            NetCallbacks.ErrorListener errorListener) {
        // Fills regSource and clientWebAppIds with empty strings and continues through the next
        // overload, which sets resActType to 0. All three overloads end in the same request.
        return setAccessToken(context, ouId, token, historance, appVersion,
                timeStamp, clientId, "", "",
                callback, errorListener);
    }

    /**
     * 授权登录
     */
    public Request setAccessToken(Context context, String ouId, String token, String historance, String appVersion,
                            long timeStamp, String clientId, String regSource, String clientWebAppIds,
                            final ResponseCallback<UserProfile> callback,
                            NetCallbacks.ErrorListener errorListener) {
        // Adds resActType 0 and delegates to the full overload.
        return setAccessToken(context, ouId, token, historance, appVersion, timeStamp, clientId,
                regSource, clientWebAppIds, 0, callback, errorListener);
    }

    /**
     * 授权登录
     */
    public Request setAccessToken(Context context, String ouId, String token, String historance, String appVersion,
                            long timeStamp, String clientId, String regSource, String clientWebAppIds, int resActType,
                            final ResponseCallback<UserProfile> callback,
                            NetCallbacks.ErrorListener errorListener) {
        // None of these arguments pass through encryptPhone. The status int from PreferenceHelper
        // is appended as the last input field.
        return NetCallbacks.request(context,
                SetAccessToken.Input.buildInput(ouId, token, historance, appVersion, timeStamp, clientId, regSource,
                        clientWebAppIds, resActType, PreferenceHelper.getInt(
                                YongsterStatusPreference.KEY_YONGSTER_STATUS)), new NetCallbacks.ResponseListener<SetAccessToken>() {
            @Override
            public void onResponse(SetAccessToken setAccessToken) {
                handleAccessToken(setAccessToken);
            }

            public void handleAccessToken(SetAccessToken accessToken) {
                if (callback != null) {
                    UserProfile profile = null;
                    if (accessToken != null) {
                        // The profile is created only for a non-null response. Its fields are
                        // copied from response fields with different names, with no conversion
                        // except for the decrypted phone number.
                        profile = new UserProfile();
                        profile.name = accessToken.code;
                        profile.avatar = accessToken.zybuss;
                        // decrypt returns its input unchanged when it is empty, when decryption
                        // fails, or when the decryptor yields null. So token can hold either
                        // decrypted text or the raw response value.
                        profile.token = decrypt(accessToken.phoneNumber);
                        profile.level = accessToken.passwordExist;
                        profile.status = accessToken.skipBtn;
                        // detail is always set on a non-null profile, even when userInfo is
                        // missing. In that case its fields keep their default values.
                        profile.detail = new UserProfile.ProfileDetail();
                        if (accessToken.userInfo != null) {
                            profile.detail.realName = accessToken.userInfo.avatar;
                            profile.detail.nickname = accessToken.userInfo.uname;
                            profile.detail.gender = accessToken.userInfo.sex;
                            profile.detail.birthday = accessToken.userInfo.ouid;
                        }
                    }
                    callback.callback(profile);
                }
            }
        }, errorListener);
    }

    /**
     * 注册
     */
    public Request register(Context context, String ouid, String onthJson, String historance,
                      String phone, String realName, String clientId, int age, Sex sex,
                      final ResponseCallback<RegisterResult> callback,
                      NetCallbacks.ErrorListener errorListener) {
        // Of the register arguments, only phone is encrypted. age and sex go into the input as
        // given, followed by the stored status int.
        return NetCallbacks.request(context, Oauthregister.Input.buildInput(
                ouid, onthJson, historance, encryptPhone(phone),
                realName, clientId, age, sex, PreferenceHelper.getInt(
                        YongsterStatusPreference.KEY_YONGSTER_STATUS)), new NetCallbacks.ResponseListener<Oauthregister>() {
            @Override
            public void onResponse(Oauthregister oauthregister) {
                handleOauth(oauthregister);
            }

            public void handleOauth(Oauthregister oauth) {
                if (callback != null) {
                    RegisterResult result = null;
                    if (oauth != null) {
                        // uid takes zybuss and success takes isNewUser; registered copies
                        // isRegistered, and passwordExist copies the field of the same name.
                        result = new RegisterResult();
                        result.uid = oauth.zybuss;
                        result.passwordExist = oauth.passwordExist;
                        result.registered = oauth.isRegistered;
                        result.success = oauth.isNewUser;
                    }
                    callback.callback(result);
                }
            }
        }, errorListener);
    }

    /**
     * 设置密码
     */
    public Request setPassword(Context context, String token, String onthJson, String historance, String password,
                         int timestamp, int version, String clientId, String pageTag,
                         final ResponseCallback<StringPair> callback, NetCallbacks.ErrorListener errorListener) {
        // The first argument, token, passes through encryptPhone, while password is sent as given.
        return NetCallbacks.request(context, Sessionpasswordset.Input.buildInput(
                encryptPhone(token), onthJson, historance, password, timestamp, version, clientId, pageTag),
                new NetCallbacks.ResponseListener<Sessionpasswordset>() {
            @Override
            public void onResponse(Sessionpasswordset sessionpasswordset) {
                handleSetPassword(sessionpasswordset);
            }

            public void handleSetPassword(Sessionpasswordset setPassword) {
                if (callback != null) {
                    StringPair stringPair = null;
                    if (setPassword != null) {
                        // Empty pair on a non-null response, null otherwise.
                        stringPair = new StringPair("","");
                    }
                    callback.callback(stringPair);
                }
            }
        }, errorListener);
    }

    /**
     * 获取设置密码 token
     */
    public Request getPasswordToken(Context context, String phone, int scenario, String preToken, String pageTag,
                              final ResponseCallback<StringPair> callback, NetCallbacks.ErrorListener errorListener) {
        // The phone is encrypted when it passes the phone-number check; scenario, preToken and
        // pageTag go as given. The callback gets the same empty pair or null as setPassword.
        return NetCallbacks.request(context, Sessionpasswordtoken.Input.buildInput(encryptPhone(phone),
                scenario, preToken, pageTag), new NetCallbacks.ResponseListener<Sessionpasswordtoken>() {
            @Override
            public void onResponse(Sessionpasswordtoken sessionpasswordtoken) {
                handlePasswordToken(sessionpasswordtoken);
            }

            public void handlePasswordToken(Sessionpasswordtoken token) {
                if (callback != null) {
                    StringPair stringPair = null;
                    if (token != null) {
                        stringPair = new StringPair("","");
                    }
                    callback.callback(stringPair);
                }
            }
        }, errorListener);
    }

    /**
     * 发送手机 token 短信
     */
    public Request sendPhoneToken(Context context, String phone, int scenario, final ResponseCallback<StringPair> callback, NetCallbacks.ErrorListener errorListener) {
        // Same empty-pair contract; the phone passes through encryptPhone before the scenario is
        // attached.
        return NetCallbacks.request(context, SessionSendPhoneToken.Input.buildInput(encryptPhone(phone), scenario),
                new NetCallbacks.ResponseListener<SessionSendPhoneToken>() {
            @Override
            public void onResponse(SessionSendPhoneToken sessionSendPhoneToken) {
                handleSendToken(sessionSendPhoneToken);
            }

            public void handleSendToken(SessionSendPhoneToken token) {
                if (callback != null) {
                    StringPair stringPair = null;
                    if (token != null) {
                        stringPair = new StringPair("","");
                    }
                    callback.callback(stringPair);
                }
            }
        }, errorListener);
    }

    /**
     * 校验短信验证码
     */
    public Request checkToken(Context context, String token,
                        final ResponseCallback<LoginResult> callback,
                        NetCallbacks.ErrorListener errorListener) {
        // The token is encrypted only if it passes the phone-number check, as in checkPhoneStatus.
        return NetCallbacks.request(context, SessionTokenCheck.Input.buildInput(
                encryptPhone(token)), new NetCallbacks.ResponseListener<SessionTokenCheck>() {
            @Override
            public void onResponse(SessionTokenCheck tokenCheck) {
                handleCheck(tokenCheck);
            }

            public void handleCheck(SessionTokenCheck tokenCheck) {
                if (callback != null) {
                    LoginResult result = null;
                    if (tokenCheck != null) {
                        result = new LoginResult();
                        // status is filled from the response's time field and isNewUser from veri,
                        // both copied straight across.
                        result.status = tokenCheck.time;
                        result.isNewUser = tokenCheck.veri;
                    }
                    callback.callback(result);
                }
            }
        }, errorListener);
    }

    /**
     * 中断申诉流程
     */
    public Request abortAppeal(Context context, final ResponseCallback<StringPair> callback,
                         NetCallbacks.ErrorListener errorListener) {
        // Sends no arguments; the callback receives an empty pair for any non-null response.
        return NetCallbacks.request(context, SessionUserAppealAbort.Input.buildInput(),
                new NetCallbacks.ResponseListener<SessionUserAppealAbort>() {
            @Override
            public void onResponse(SessionUserAppealAbort sessionUserAppealAbort) {
                handleAbort(sessionUserAppealAbort);
            }

            public void handleAbort(SessionUserAppealAbort abort) {
                if (callback != null) {
                    StringPair stringPair = null;
                    if (abort != null) {
                        stringPair = new StringPair("","");
                    }
                    callback.callback(stringPair);
                }
            }
        }, errorListener);
    }

    /**
     * 查看申诉状态
     */
    public Request getAppealStatus(Context context, final ResponseCallback<Notice> callback,
                             NetCallbacks.ErrorListener errorListener) {
        return NetCallbacks.request(context, SessionUserAppealStatus.Input.buildInput(),
                new NetCallbacks.ResponseListener<SessionUserAppealStatus>() {
            @Override
            public void onResponse(SessionUserAppealStatus sessionUserAppealStatus) {
                handleAppealStatus(sessionUserAppealStatus);
            }

            public void handleAppealStatus(SessionUserAppealStatus appealStatus) {
                if (callback != null) {
                    Notice notice = null;
                    if (appealStatus != null) {
                        // The notice carries appealId in title, appealStatus in count and
                        // denyReason in url, all copied without change.
                        notice = new Notice();
                        notice.title = appealStatus.appealId;
                        notice.count = appealStatus.appealStatus;
                        notice.url = appealStatus.denyReason;
                    }
                    callback.callback(notice);
                }
            }
        }, errorListener);
    }

    /**
     * 检查是否绑定手机号
     */
    public Request checkUserPhone(Context context, String riskSession, final ResponseCallback<StringPair> callback,
                            NetCallbacks.ErrorListener errorListener) {
        // riskSession is sent as given, not through encryptPhone.
        return NetCallbacks.request(context, SessionUserPhoneCheck.Input.buildInput(riskSession),
                new NetCallbacks.ResponseListener<SessionUserPhoneCheck>() {
            @Override
            public void onResponse(SessionUserPhoneCheck sessionUserPhoneCheck) {
                handlePhoneCheck(sessionUserPhoneCheck);
            }

            public void handlePhoneCheck(SessionUserPhoneCheck phoneCheck) {
                if (callback != null) {
                    StringPair stringPair = null;
                    if (phoneCheck != null) {
                        stringPair = new StringPair("","");
                    }
                    callback.callback(stringPair);
                }
            }
        }, errorListener);
    }

    /**
     * 设置手机号
     */
    public Request setUserPhone(Context context, String zybuss, String token, String timeStamp,
                           final ResponseCallback<StringPair> callback,
                           NetCallbacks.ErrorListener errorListener) {
        // Here the zybuss argument is the value passed through encryptPhone, while token and
        // timeStamp go unchanged.
        return NetCallbacks.request(context, SessionUserPhoneSet.Input.buildInput(
                encryptPhone(zybuss), token, timeStamp), new NetCallbacks.ResponseListener<SessionUserPhoneSet>() {
            @Override
            public void onResponse(SessionUserPhoneSet sessionUserPhoneSet) {
                handlePhoneSet(sessionUserPhoneSet);
            }

            public void handlePhoneSet(SessionUserPhoneSet phoneSet) {
                if (callback != null) {
                    StringPair stringPair = null;
                    if (phoneSet != null) {
                        stringPair = new StringPair("","");
                    }
                    callback.callback(stringPair);
                }
            }
        }, errorListener);
    }

    /**
     * 加密
     */
    public String encrypt(String oldString) {
        // Encrypts the string's bytes, taken in the platform default charset, with CipherUtil's
        // encryptor and returns the string it produces. Null or empty input is returned as is, so
        // encrypt(null) returns null.
        return !TextUtils.isEmpty(oldString) ? CipherUtil.getEncryptor().encrypt(oldString.getBytes()) : oldString;
    }

    /**
     * 解密
     */
    public String decrypt(String input) {
        // Starts from the input, so every path that produces no decrypted result returns the
        // original string.
        String tmp = input;
        if (!TextUtils.isEmpty(input)) {
            try {
                // The bytes come from getBytes in the platform default charset, and the result is
                // turned back into a String the same way.
                byte[] temp = CipherUtil.getDecryptor().decrypt(input.getBytes());
                // A null result from the decryptor keeps the original input instead of producing a
                // string.
                if (temp != null) {
                    tmp = new String(temp);
                }
            } catch (Exception e) {
                // Any exception during decryption is printed and swallowed, so callers never see a
                // failure, only the unchanged input.
                e.printStackTrace();
            }
        }
        return tmp;
    }


}
