/*
 * Runs a transparent proxy screen that performs a third-party sign-in and returns the outcome to
 * its caller as the activity result. The launching intent's "requestCode" extra picks the path.
 * Codes 1111 and 1112 start a QQ authorization whose listener leads to onQqAuthComplete. Codes
 * 1113 and 1114 only check the network, then rely on onResume finding a Weixin code in
 * ThirdPartyLoginHelper. Both paths end in submitLogin, which calls AccountApi and finishes with
 * RESULT_OK and an "ouid" extra, or with RESULT_CANCELED. The paused and authResult flags let
 * onResume tell a user who came back without authorizing from one whose result is on its way.
 */
package com.baidu.homework.activity.user.newpassport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.homework.activity.user.passport.ThirdPartyLoginHelper;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.common.utils.StatusBarUtils;
import com.baidu.homework.resources.AppResources;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.syronix.design.dialog.DesignDialog;
import com.dradenor.api.AccountApi;
import com.dradenor.api.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAuthProxyActivity
        extends AppCompatActivity {
    /**
     * Set by onPause; onResume only acts on a missing result after the screen has been left once,
     * so the first resume after onCreate does nothing.
     */
    private boolean paused = false;
    /**
     * Becomes 1 when QQ's result arrives in onActivityResult; while it is 0, resuming a QQ request
     * is taken as the user backing out.
     */
    private int authResult = 0;
    /**
     * Kept as a field so onActivityResult can pass the QQ result to the same listener that
     * startQqLogin registered; it stays null if startQqLogin throws first.
     */
    private IUiListener qqListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setLightStatusBar(this);
        setContentView(AppResources.LayoutRes.activity_wx_proxy);
        // Tapping anywhere on the root view cancels the sign-in.
        findViewById(AppResources.IdRes.wx_proxy_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finishActivity();
            }
        });
        int requestCode = getIntent().getIntExtra("requestCode", 0);

        // Clears an earlier Weixin result so onResume cannot submit a stale code from a previous
        // attempt.
        ThirdPartyLoginHelper.clearWxLoginResult();

        // Any code other than the four handled cancels at once.
        switch (requestCode) {
            case 1111:
                startQqLogin();
                break;
            case 1112:
                startQqLogin();
                break;
            case 1113:
                checkNetworkOrFinish();
                break;
            case 1114:
                checkNetworkOrFinish();
                break;
            default:
                setResult(Activity.RESULT_CANCELED);
                finishActivity();
                break;
        }
    }

    /**
     * Maps 1112 and 1114 to login type 1 and every other code to 0; for example, 1113 gives 0.
     */
    private int getLoginType() {
        int loginType = 0;
        int requestCode = getIntent().getIntExtra("requestCode", 0);
        if (requestCode == 1112 || requestCode == 1114) {
            loginType = 1;
        }
        return loginType;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A pending Weixin code is checked before the paused flag, so coming back from Weixin with
        // a code submits it instead of cancelling.
        if (!ThirdPartyLoginHelper.isWxCodeEmpty()) {
            loginWithWeixin();
        } else if (paused) {
            int requestCode = getIntent().getIntExtra("requestCode", 0);
            if (requestCode == 1112 || requestCode == 1111) {
                if (authResult == 0) { //授权成功会自动回调，如果没回调就是点返回
                    setResult(Activity.RESULT_CANCELED);
                    finishActivity();
                }
            } else if (requestCode == 1114 || requestCode == 1113) {
                setResult(Activity.RESULT_CANCELED);
                finishActivity();
            } else {
                setResult(Activity.RESULT_CANCELED);
                finishActivity();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        // Resets both flags so no state carries into a later instance.
        paused = false;
        authResult = 0;
        super.onDestroy();
    }

    /**
     * Finishes only when offline; when online it leaves the screen open, waiting for onResume.
     */
    private void checkNetworkOrFinish() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            setResult(Activity.RESULT_CANCELED);
            finishActivity();
        }
    }

    private void startQqLogin() {
        try {
            Tencent qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", AppContextHolder.getContext());
            // Reuses a cached token only when both the token and its expiry are stored.
            if (ThirdPartyLoginHelper.hasQqAccessToken() && ThirdPartyLoginHelper.hasQqExpiresIn()) {
                String token = ThirdPartyLoginHelper.getQqAccessToken();;
                String expires = ThirdPartyLoginHelper.getQqExpiresIn();
                qqApi.setAccessToken(token,expires);
            }
            if(ThirdPartyLoginHelper.isQqLoggedIn()){
                String openId = ThirdPartyLoginHelper.getQqOpenId();
                qqApi.setOpenId(openId);
            }
            qqListener = new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    onQqAuthComplete(response);
                }

                @Override
                public void onError(UiError uiError) {
                    onQqLoginFailed();
                }

                @Override
                public void onCancel() {
                    onQqLoginFailed();
                }

                @Override
                public void onWarning(int warning) {

                }
            };

            if (qqApi.a(this)) {
                qqApi.a(this, "get_simple_userinfo", qqListener);
            } else {
                qqApi.b(this, "get_simple_userinfo", qqListener);
            }

        } catch (Throwable e) {
            // Any failure here is only logged, and the screen stays open with no result set.
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSONObject whose "ret" is "0". That case saves the openid, token and expiry, then
     * logs in. Any other ret, a missing key (JSONException) or a null response goes to
     * onQqLoginFailed.
     */
    public void onQqAuthComplete(Object response) {
        if (null != response) {
            try {

                JSONObject jsonResponse = (JSONObject) response;
                if (jsonResponse.getString("ret").equals("0")) {
                    String openId = jsonResponse.getString("openid");
                    String accessToken = jsonResponse.getString("access_token");
                    String expiresIn = jsonResponse.getString("expires_in");
                    ThirdPartyLoginHelper.saveQqLogin(openId,accessToken,expiresIn);

                    // An empty expires_in is sent as "0".
                    loginWithQq(accessToken, openId, TextUtils.isEmpty(expiresIn) ? "0" : expiresIn);
                } else {
                    onQqLoginFailed();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onQqLoginFailed();
            }
        } else {
            onQqLoginFailed();
        }
    }

    /**
     * Shows the QQ failure message, then cancels and closes.
     */
    private void onQqLoginFailed() {
        showErrorToast(getString(AppResources.StringRes.choice_login_mode_fail_qq));
        setResult(Activity.RESULT_CANCELED);
        finishActivity();
    }

    private  void loginWithQq(String qqToken, String openId, String expiresIn) {
        // The string that calcExpiresAt returns is parsed into the long expiry that submitLogin
        // takes.
        submitLogin("qq", qqToken, openId, "", "", Long.parseLong(ThirdPartyLoginHelper.calcExpiresAt(expiresIn)));
    }

    private  void  loginWithWeixin() {
        // Weixin sends its code and state, with empty QQ fields and an expiry of 0.
        submitLogin("weixin", "", "", ThirdPartyLoginHelper.getWxCode(), ThirdPartyLoginHelper.getWxState(), 0);
    }


    /**
     * Only one credential pair is filled, chosen by from. The login type comes from the launching
     * request code, and the other two flags are fixed at "0".
     */
    private void submitLogin(String from,String qqToken,String openId,String wcode,String wstate,long expiresIn){
        int loginType = getLoginType();
        AccountApi.getInstance().setAccessToken(this, wcode, qqToken, openId, wstate, expiresIn, from, "0", "0", loginType,
                new ResponseCallback() {
                    @Override
                    public void callback(Object response) {
                        onProfileLoaded((UserProfile) response);
                    }

                    public void onProfileLoaded(UserProfile profile) {

                        // A missing profile, missing detail or empty birthday cancels. Otherwise
                        // the birthday is returned to the caller under the "ouid" extra.
                        if (profile == null || profile.detail == null || TextUtils.isEmpty(profile.detail.birthday)) {
                            setResult(Activity.RESULT_CANCELED);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("ouid", profile.detail.birthday);
                            setResult(Activity.RESULT_OK, intent);
                        }
                        finishActivity();
                    }
                }, new NetCallbacks.ErrorListener() {

                    @Override
                    public void onErrorResponse(NetError error) {
                        // Shows the error message and finishes without calling setResult, so the
                        // caller gets the default RESULT_CANCELED.
                        DesignDialog.showToast(LoginAuthProxyActivity.this,
                                error.getErrorCode().getMessage(), false);
                        finishActivity();
                    }
                });

    }


    /**
     * Passing 0 for both animations closes the transparent screen with no exit transition.
     */
    void finishActivity() {
        finish();
        overridePendingTransition(0, 0);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 11101 is passed to the Tencent SDK. Because onActivityResult runs before onResume,
        // setting authResult here keeps the next onResume from cancelling.
        if(requestCode == 11101){
            authResult = 1;
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    private void showErrorToast(String message) {
        DesignDialog.toast(message);
    }
}
