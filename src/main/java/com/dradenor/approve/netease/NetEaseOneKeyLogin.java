/*
 * Adapts the QuickLogin one-tap SDK to the app's one-key login interface, replacing the no-op base
 * behaviour. quickInit must run first: it sets debug mode and the prefetch timeout, stores appId
 * and initialises the SDK singleton. preLogin prefetches the phone number and records the outcome
 * in prefetchSuccess, which loginAuth checks before it requests a token. The token callbacks of
 * loginAuth, userQuickBind and quickOauthReg pass the token, with the stored appId, to
 * OneKeyLoginApi. Most callback paths also send elapsed milliseconds, measured from the request to
 * the callback, to Statistics and, when the router returns one, to the UBA service.
 */
package com.dradenor.approve.netease;

import android.content.Context;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.log.Logger;
import com.baidu.homework.common.stat.Statistics;
import com.baidu.homework.uba.api.IUBAService;
import com.baidu.sapi2.social.config.Sex;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.dradenor.approve.BindResult;
import com.dradenor.approve.LoginResult;
import com.dradenor.approve.NoOpOneKeySdk;
import com.dradenor.approve.OneKeyLoginApi;
import com.dradenor.approve.QuickBindCallback;
import com.dradenor.approve.QuickCallback;
import com.dradenor.approve.QuickRequestCallback;
import com.dradenor.router.RouterUtils;

import org.json.JSONObject;

public class NetEaseOneKeyLogin extends NoOpOneKeySdk {

    /**
     * Set only by quickInit and sent with every server call made from loginAuth, userQuickBind and
     * quickOauthReg, so it is null if those run before quickInit.
     */
    private String appId;
    /**
     * Default value for setPrefetchNumberTotalTimeout; quickInit applies it, and setTimeout
     * replaces it and applies it again.
     */
    private int prefetchTimeout = 4;
    private static final Logger LOG = Logger.getLogger("NetEaseYiDunLogin");
    /**
     * Written only by preLogin's number callbacks (true on success, false on error) and read only
     * by loginAuth; it stays false until a prefetch succeeds.
     */
    private boolean prefetchSuccess;

    @Override
    public void quickInit(Context context, String appId, QuickRequestCallback callback) {
        setDebugMode(AppContextHolder.isDebug());
        QuickLogin.getInstance().setPrefetchNumberTotalTimeout(prefetchTimeout);
        QuickLogin.getInstance().setPreCheckUrl("https://quickverify.example/v1/oneclick/preCheck");
        this.appId = appId;
        // Times only the synchronous init call; the elapsed milliseconds are sent as event
        // GHI_001.
        long s = System.currentTimeMillis();
        QuickLogin.getInstance().init(context, appId);
        long e= System.currentTimeMillis();
        Statistics.onEvent("GHI_001", new String[]{"initTime", String.valueOf(e-s)});
        // Reports code 0 with an empty message once init returns; this method never reports a
        // failure code.
        if (callback != null) {
            callback.onResult(0, "");
        }
    }

    @Override
    public void preLogin(final Context context, final QuickCallback quickCallback) {
        // The start time is taken before the asynchronous request, so each callback's e-s covers
        // the whole wait. For example, a request at 1000 ms with its callback at 1350 ms reports
        // 350.
        final long s = System.currentTimeMillis();
        QuickLogin.getInstance().prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String YD, String mobileNumber) {
                long e = System.currentTimeMillis();
                // Lets a later loginAuth call go ahead.
                prefetchSuccess = true;
                Statistics.onEvent("GHI_003", new String[]{"errorNum", "100"});
                Statistics.onEvent("GHI_004", new String[]{"initTime", String.valueOf(e-s)});
                IUBAService uba = RouterUtils.getService(IUBAService.class);
                if (uba != null) {
                    uba.reportApm("onekey_login_apm", 2, String.valueOf(e-s));
                    // On success, UBA slot 2 gets the elapsed time and slot 3 gets 1; the error
                    // path sends -100 to slot 3 instead.
                    uba.reportApm("onekey_login_apm", 3, String.valueOf(1));
                }
                // On success the operator comes from checkNetWork and goes through mapOperatorType
                // before it reaches the caller.
                int operatorType = QuickLogin.getInstance().checkNetWork(context);
                if (quickCallback != null) {
                    quickCallback.loginResult(new LoginResult(
                            0,
                            "",
                            mobileNumber,
                            mapOperatorType(operatorType)
                    ));
                }
                LOG.info("preGetPhone:0:" + mobileNumber);
            }

            @Override
            public void onGetMobileNumberError(String YD, String msg) {
                prefetchSuccess = false;
                long e = System.currentTimeMillis();
                Statistics.onEvent("GHI_002", new String[]{"errorNum", "-100", "errorMsg:", msg});
                Statistics.onEvent("GHI_004", new String[]{"initTime", String.valueOf(e-s)});
                IUBAService uba = RouterUtils.getService(IUBAService.class);
                if (uba != null) {
                    uba.reportApm("onekey_login_apm", 2, String.valueOf(e-s));
                    uba.reportApm("onekey_login_apm", 3, String.valueOf(-100));
                }
                // On failure the value from getOperatorType is passed as it is, without
                // mapOperatorType.
                int operatorType = QuickLogin.getInstance().getOperatorType(context);
                if (quickCallback != null) {
                    quickCallback.loginResult(new LoginResult(
                            -100,
                            "",
                            "",
                            operatorType
                    ));
                }
                LOG.info("preGetPhone:-100:" + msg);
            }

            // The token callbacks are empty because this listener only handles the number
            // prefetch.
            @Override
            public void onGetTokenSuccess(String YD, String accessCode) {

            }

            @Override
            public void onGetTokenError(String YD, int code, String msg) {

            }

            // Every extension message gets true and is not otherwise handled.
            @Override
            public boolean onExtendMsg(JSONObject jsonObject) {
                return true;
            }
        });
    }

    @Override
    public void preGetToken(final QuickCallback quickCallback) {
        final long s = System.currentTimeMillis();
        QuickLogin.getInstance().getToken(new QuickLoginTokenListener() {
            @Override
            public void onGetMobileNumberSuccess(String YD, String number) {

            }

            @Override
            public void onGetMobileNumberError(String YD, String msg) {

            }

            @Override
            public void onGetTokenSuccess(String YD, String accessCode) {
                long e = System.currentTimeMillis();
                Statistics.onEvent("GHI_005", new String[]{"errorNum", "100"});
                if (quickCallback != null) {
                    // The caller gets YD and accessCode joined by a colon, for example "abc" and
                    // "xyz" become "abc:xyz".
                    quickCallback.loginResult(new LoginResult(0, YD + ":" + accessCode));
                }
                IUBAService uba = RouterUtils.getService(IUBAService.class);
                if (uba != null) {
                    uba.reportApm("onekey_login_apm", 4, String.valueOf(e-s));
                    uba.reportApm("onekey_login_apm", 5, String.valueOf(1));
                }
                LOG.info("preGetToken:0");
            }

            @Override
            public void onGetTokenError(String YD, int code, String msg) {
                long e = System.currentTimeMillis();
                Statistics.onEvent("GHI_006", new String[]{"errorNum", "" + code});
                if (quickCallback != null) {
                    // On failure the caller gets the SDK code and YD; msg goes only to the log.
                    quickCallback.loginResult(new LoginResult(code, YD));
                }
                IUBAService uba = RouterUtils.getService(IUBAService.class);
                if (uba != null) {
                    uba.reportApm("onekey_login_apm", 4, String.valueOf(e-s));
                    uba.reportApm("onekey_login_apm", 5, String.valueOf(code));
                }
                LOG.info("preGetToken:" + code + ":" + YD);
            }

            @Override
            public boolean onExtendMsg(JSONObject jsonObject) {
                return true;
            }
        });
    }

    @Override
    public void loginAuth(final Context context, final QuickCallback callback, final String tag) {
        final long s = System.currentTimeMillis();
        // Without a successful prefetch no token is requested and callback is never invoked, so
        // callers must wait for preLogin to succeed.
        if (prefetchSuccess) {
            QuickLogin.getInstance().onePass(new QuickLoginTokenListener() {
                @Override
                public void onGetMobileNumberSuccess(String YD, String number) {

                }

                @Override
                public void onGetMobileNumberError(String YD, String msg) {

                }

                @Override
                public void onGetTokenSuccess(String YD, String accessCode) {
                    long e = System.currentTimeMillis();
                    Statistics.onEvent("GHI_005", new String[]{"errorNum", "100"});
                    // The joined token, the operator type as an unmapped decimal string and appId
                    // go to OneKeyLoginApi, which reports the outcome through callback; this path
                    // does not call callback itself.
                    OneKeyLoginApi.oneKeyLogin(context, YD + ":" + accessCode, "" + QuickLogin.getInstance().getOperatorType(context), appId, callback, tag);
                    IUBAService uba = RouterUtils.getService(IUBAService.class);
                    if (uba != null) {
                        uba.reportApm("onekey_login_apm", 4, String.valueOf(e-s));
                        uba.reportApm("onekey_login_apm", 5, String.valueOf(1));
                    }
                    LOG.info("loginAuth:0");
                }

                @Override
                public void onGetTokenError(String YD, int code, String msg) {
                    long e = System.currentTimeMillis();
                    Statistics.onEvent("GHI_006", new String[]{"errorNum", "" + code});
                    if (callback != null) {
                        // This path passes the SDK's msg, while preGetToken's error path passes
                        // YD.
                        callback.loginResult(new LoginResult(code, msg));
                    }
                    IUBAService uba = RouterUtils.getService(IUBAService.class);
                    if (uba != null) {
                        uba.reportApm("onekey_login_apm", 4, String.valueOf(e-s));
                        uba.reportApm("onekey_login_apm", 5, String.valueOf(code));
                    }
                    LOG.info("loginAuth:" + code + ":" + msg);
                }

                @Override
                public boolean onExtendMsg(JSONObject jsonObject) {
                    return true;
                }
            });
        }
    }

    @Override
    public void clearPreLoginCache(Context context) {
        QuickLogin.getInstance().clearScripCache(context);
    }

    @Override
    public int getOperateType(Context context) {
        // Uses the same mapping as the prefetch success path.
        return mapOperatorType(QuickLogin.getInstance().checkNetWork(context));
    }

    public void setDebugMode(boolean openLog) {
        QuickLogin.getInstance().setDebugMode(openLog);
    }

    @Override
    public void setTimeout(int timeout) {
        this.prefetchTimeout = timeout;
        // Because the value is also stored, a later quickInit applies it again instead of the
        // default 4.
        QuickLogin.getInstance().setPrefetchNumberTotalTimeout(prefetchTimeout);
    }

    /**
     * 一键取号后绑定手机号
     */
    @Override
    public void userQuickBind(final Context context, final QuickBindCallback callback) {
        // Unlike loginAuth, this does not check prefetchSuccess before asking for a token.
        QuickLogin.getInstance().onePass(new QuickLoginTokenListener() {
            @Override
            public void onGetMobileNumberSuccess(String YD, String number) {

            }

            @Override
            public void onGetMobileNumberError(String YD, String msg) {

            }

            @Override
            public void onGetTokenSuccess(String YD, String accessCode) {
                // On success the BindResult comes from bindOneKey through callback, not from this
                // listener.
                OneKeyLoginApi.bindOneKey(context, YD + ":" + accessCode, appId, callback);
            }

            @Override
            public void onGetTokenError(String YD, int code, String msg) {
                if (callback != null) {
                    // A token failure becomes a BindResult with success false and the SDK's code
                    // and msg.
                    BindResult result = new BindResult();
                    result.success = false;
                    result.errorCode = code;
                    result.errorMsg = msg;
                    callback.bindResult(result);
                }
            }

            @Override
            public boolean onExtendMsg(JSONObject jsonObject) {
                return true;
            }
        });
    }

    /**
     * 第三方账号注册
     */
    @Override
    public void quickOauthReg(final Context context, final String openId, final String unionId, final String avatar, final Sex sex, final QuickBindCallback callback) {
        QuickLogin.getInstance().onePass(new QuickLoginTokenListener() {
            @Override
            public void onGetMobileNumberSuccess(String YD, String number) {

            }

            @Override
            public void onGetMobileNumberError(String YD, String msg) {

            }

            @Override
            public void onGetTokenSuccess(String YD, String accessCode) {
                // Here the token string is accessCode followed by YD, the reverse of the order
                // used in the other flows.
                OneKeyLoginApi.registerOauth(context, openId, accessCode + ":" + YD, appId, unionId, avatar, sex, callback);
                LOG.info("thirdAccountRegister:100");
            }

            @Override
            public void onGetTokenError(String YD, int code, String msg) {
                if (callback != null) {
                    BindResult result = new BindResult();
                    result.success = false;
                    result.errorCode = code;
                    result.errorMsg = msg;
                    callback.bindResult(result);
                }
                LOG.info("thirdAccountRegister:" + code + ":" + YD + ":" + msg);
            }

            @Override
            public boolean onExtendMsg(JSONObject jsonObject) {
                return true;
            }
        });
    }

    // 将易盾返回的运营商类型转换为内部的运营商类型
    private int mapOperatorType(int netEaseOperatorType) {
        // Maps 2 to 1, 3 to 2 and 1 to 3; any other input, including 0 or a negative value, gives
        // 0.
        if (2 == netEaseOperatorType) {
            return 1;
        } else if (3 == netEaseOperatorType) {
            return 2;
        } else if (1 == netEaseOperatorType) {
            return 3;
        }
        return 0;
    }
}
