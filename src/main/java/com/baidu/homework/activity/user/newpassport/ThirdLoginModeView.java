/*
 * Shows the third-party login choices (WeChat and QQ buttons), a toggle between password and
 * verification-code login, and a collapsible panel that holds the third-party options. A WeChat or
 * QQ tap first checks that the privacy agreement has been accepted, then disables that button and
 * starts the SDK login. QQ answers through the IUiListener callbacks on this view, while the
 * WeChat result is read from ThirdPartyLoginHelper when onWxResume is called. Both paths end in
 * uploadingInfo, which sends the credentials to the server and passes the reply to handleResponse.
 * That reply either leads to getUserInfo and finishing the host with result 202, or opens
 * ThirdPartyLoginActivity for request code 100.
 */
package com.baidu.homework.activity.user.newpassport;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.homework.activity.user.passport.ZybussSession;
import com.baidu.homework.activity.user.passport.ThirdPartyLoginActivity;
import com.baidu.homework.activity.user.passport.ThirdPartyLoginHelper;
import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.login.LoginTracker;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.ui.util.DisplayUtil;
import com.baidu.homework.resources.AppResources;
import com.baidu.sapi2.social.config.Sex;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.syronix.design.dialog.DesignDialog;
import com.syronix.design.widget.StateLinearLayout;
import com.dradenor.api.AccountApi;
import com.dradenor.api.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context is expected to be an Activity: qqOperation and uploadingInfo cast getContext() to
 * Activity without checking it first.
 */
public class ThirdLoginModeView extends LinearLayout implements View.OnClickListener, IUiListener {

    @Override
    public void onWarning(int code) {
    }
    /**
     * Values for setFrom. Only FROM_NORMAL_LOGIN lets setVerifyLogin change the shown buttons, and
     * only it makes clicks report the extra mode-specific events.
     */
    public static final int FROM_JIGUNANG_LOGIN = 1;
    public static final int FROM_NORMAL_LOGIN = 0;
    /**
     * Arrow drawn on the hide toggle while the panel is collapsed; mUpOpen is drawn while it is
     * expanded.
     */
    private Drawable mDownHide;
    private VerifyLoginListener mListener;
    private TextView mLoginThirdHide;
    private View mLoginThirdLayout;
    /**
     * Set by uploadingInfo to 1 for WeChat or 2 for QQ, then saved by getUserInfo and passed on to
     * ThirdPartyLoginActivity.
     */
    int mLoginType;
    private StateLinearLayout mSllPassword;
    private StateLinearLayout mSllQQ;
    private StateLinearLayout mSllVerify;
    private StateLinearLayout mSllWeChat;
    private Drawable mUpOpen;
    private TextView tvBottomHintContent;

    /**
     * Notified on every setVerifyLogin call, even when mFrom stops the view itself from switching.
     */
    public interface VerifyLoginListener {
        void onVerifyLoginChanged(boolean verifyCodeLogin);
    }

    public void setFrom(int from) {
        mFrom = from;
    }

    public void setUploadInfoListener(VerifyLoginListener listener) {
        mListener = listener;
    }

    /**
     * True means verification-code login is current, so the password button is the one shown.
     */
    private boolean isVerifyLogin = true;

    /**
     * Starts true (collapsed), and each tap on login_third_hide flips it.
     */
    private boolean isHideLayout = true;

    /**
     * Waiting dialog shown by uploadingInfo; the error, failure and user-info paths dismiss it.
     */
    private final DesignDialog mDialogUtil = new DesignDialog();

    /**
     * Stays false until setAgreePortocol(true), and blocks WeChat and QQ login while false.
     */
    private boolean mIsAgreeProtocol = false;

    private int mFrom = FROM_NORMAL_LOGIN;

    public ThirdLoginModeView(Context context) {
        this(context, null);
    }

    public ThirdLoginModeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Attaches the layout to this view, so the findViewById calls below can find its children.
        inflate(getContext(), AppResources.LayoutRes.third_login_common_mode, this);

        // Clears any stored WeChat result, so a code left from an earlier attempt is not acted on
        // by onWxResume.
        ThirdPartyLoginHelper.clearWxLoginResult();
        ThirdPartyLoginHelper.clearLoginType();
        mSllWeChat = (StateLinearLayout) findViewById(AppResources.IdRes.sll_weChat);
        mSllQQ = (StateLinearLayout) findViewById(AppResources.IdRes.sll_qq);
        mSllPassword = (StateLinearLayout) findViewById(AppResources.IdRes.sll_password);
        mSllVerify = (StateLinearLayout) findViewById(AppResources.IdRes.sll_verify);
        mSllVerify = (StateLinearLayout) findViewById(AppResources.IdRes.sll_verify);
        mLoginThirdHide = (TextView) findViewById(AppResources.IdRes.login_third_hide);
        mLoginThirdLayout = findViewById(AppResources.IdRes.login_third_ll);
        mSllWeChat.setVisibility(View.VISIBLE);
        mSllQQ.setVisibility(View.VISIBLE);
        mSllQQ.setOnClickListener(this);
        mSllWeChat.setOnClickListener(this);
        mSllPassword.setOnClickListener(this);
        mSllVerify.setOnClickListener(this);
        mLoginThirdHide.setOnClickListener(this);
        // Gives 55dp of horizontal padding on both sides.
        final int padding = DisplayUtil.dp2px(55.0F);
        setPadding(padding, 0, padding, 0);
        mDownHide = ContextCompat.getDrawable(getContext(), AppResources.DrawableRes.login_third_hide_down);
        // Bounds are required because setCompoundDrawables draws with the drawable's own bounds,
        // and without them the arrow would have zero size.
        mDownHide.setBounds(0, 0, mDownHide.getIntrinsicWidth(), mDownHide.getIntrinsicHeight());
        mUpOpen = ContextCompat.getDrawable(getContext(), AppResources.DrawableRes.login_third_hide_up);
        mUpOpen.setBounds(0, 0, mUpOpen.getIntrinsicWidth(), mUpOpen.getIntrinsicHeight());
    }

    /**
     * The listener is told first. State and buttons change only for FROM_NORMAL_LOGIN; for
     * example, from FROM_JIGUNANG_LOGIN a call with false notifies the listener but leaves
     * isVerifyLogin true.
     */
    public void setVerifyLogin(boolean verifyLogin) {
        if (mListener != null) {
            mListener.onVerifyLoginChanged(verifyLogin);
        }
        if (mFrom == FROM_NORMAL_LOGIN) {
            isVerifyLogin = verifyLogin;
            refreshVerifyShowView();
        }
    }


    /**
     * Returns the consent flag. When consent is missing, it re-renders the agreement text in style
     * 2 into tvBottomHintContent (when that view is set and the context is an Activity) and shows
     * a toast asking for consent.
     */
    private boolean showProtocolToast(){
        if(!mIsAgreeProtocol){
            if (tvBottomHintContent != null && getContext() instanceof Activity) {
                PassportAgreementHelper.setPrivacyText(2, (Activity) getContext(), tvBottomHintContent, PassportAgreementHelper.hintColor);
            }
            DesignDialog.showToast("同意隐私协议才可继续登录哦~");
        }
        return mIsAgreeProtocol;
    }

    @Override
    public void onClick(View v) {
        if(AppResources.IdRes.sll_weChat == v.getId()){ // 微信登录
            if(!showProtocolToast()) return;
            weChatOperation();
            LoginTracker.reportEventParams("LOGIN_REGISTER_PAGER_WECHAT_CLICK", new String[]{"thirdPartyType", "2"});
            if(mFrom == FROM_NORMAL_LOGIN){
                if(isVerifyLogin){
                    LoginTracker.reportEventDefault("NB_N59_5_2");
                }else{
                    LoginTracker.reportEventDefault("NB_N53_7_2");
                }
            }
        }else if(AppResources.IdRes.sll_qq == v.getId()){ // qq登录
            if(!showProtocolToast()) return;
            qqOperation();
            LoginTracker.reportEventParams("LOGIN_REGISTER_PAGER_QQ_CLICK", new String[]{"thirdPartyType", "1"});
            if(mFrom == FROM_NORMAL_LOGIN){
                if(isVerifyLogin){
                    LoginTracker.reportEventDefault("NB_N59_7_2");
                }else{
                    LoginTracker.reportEventDefault("NB_N53_8_2");
                }
            }
        }else if(AppResources.IdRes.sll_password == v.getId()){
            // The password button switches to password mode. setVerifyLogin then hides this button
            // and shows the code button.
            setVerifyLogin(false);
            LoginTracker.reportEvent("LOGINPAGE_VERIFYCODEBTN_CLICK");
            LoginTracker.reportEventDefault("NB_N59_6_2");
        }else if(AppResources.IdRes.sll_verify == v.getId()){
            setVerifyLogin(true);
            LoginTracker.reportEvent("LOGINPAGE_PASSWORDBTN_CLICK");
            LoginTracker.reportEventDefault("NB_N53_1_2");
        }else if(AppResources.IdRes.login_third_hide == v.getId()){
            // Collapsing uses INVISIBLE rather than GONE, so the panel keeps its space in the
            // layout. The arrow switches between down (collapsed) and up (expanded).
            if(!isHideLayout){
                isHideLayout = true;
                mLoginThirdLayout.setVisibility(View.INVISIBLE);
                mLoginThirdHide.setCompoundDrawables(null, null, mDownHide, null);
            }else{
                isHideLayout = false;
                mLoginThirdHide.setCompoundDrawables(null, null, mUpOpen, null);
                mLoginThirdLayout.setVisibility(View.VISIBLE);
            }
            // Display_type is "0" when the panel is now shown and "1" when it is hidden. The event
            // name depends on the mode, and the input hint is taken from
            // ChoiceLoginModeNewActivity.
            LoginTracker.reportEventParams(isVerifyLogin?"NB_N59_0_2":"NB_N53_2_2","Display_type",!isHideLayout?"0":"1","zhucerukou" ,ChoiceLoginModeNewActivity.inputHint);
        }
    }

    /**
     * Shows only the button for switching to the other mode: the password button in code mode, and
     * the code button otherwise.
     */
    public void refreshVerifyShowView() {
        if (isVerifyLogin) {
            mSllPassword.setVisibility(View.VISIBLE);
            mSllVerify.setVisibility(View.GONE);
        } else {
            mSllPassword.setVisibility(View.GONE);
            mSllVerify.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the saved QQ token and expiry (when both exist) and the openid (when logged in) into
     * the SDK instance, then starts login with this view as the listener. Any Throwable is caught
     * and printed.
     */
    private void qqOperation(){
        try{
            Tencent oAuthManager = Tencent.createInstance("YOUR_QQ_APP_ID", AppContextHolder.getAppContext());
            if (ThirdPartyLoginHelper.hasQqAccessToken() && ThirdPartyLoginHelper.hasQqExpiresIn()) {
                oAuthManager.setAccessToken(ThirdPartyLoginHelper.getQqAccessToken(), ThirdPartyLoginHelper.getQqExpiresIn());
            }
            if (ThirdPartyLoginHelper.isQqLoggedIn()) {
                oAuthManager.setOpenId(ThirdPartyLoginHelper.getQqOpenId());
            }
            // Disabled until onComplete, onError or onCancel turns it back on.
            mSllQQ.setEnabled(false);
            // isSupportSSOLogin chooses between the two SDK entry points. Each one runs only when
            // the context is an Activity.
            if (oAuthManager.isSupportSSOLogin((Activity)getContext())) {
                if (getContext() instanceof Activity) {
                    oAuthManager.login((Activity)getContext(), "get_simple_userinfo", this);
                }
            } else {
                if (getContext() instanceof Activity) {
                    oAuthManager.b((Activity)getContext(), "get_simple_userinfo", this);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * If the WeChat app is not installed, shows a toast and returns with the button still enabled.
     * Otherwise it disables the button and sends an auth request for snsapi_userinfo. The result
     * does not come back here; onWxResume reads it later.
     */
    private void weChatOperation(){
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), ThirdPartyLoginHelper.getWxAppId());
        if (!api.isWXAppInstalled()) {
            DesignDialog.showToast(getContext().getString(AppResources.StringRes.choice_login_mode_not_install_we_chat));
            return;
        }
        mSllWeChat.setEnabled(false);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat echoes this state back in its response. onWxResume sends that returned state to
        // the server as getWxState().
        req.state = ThirdPartyLoginHelper.generateWxState();
        api.sendReq(req);
    }

    @Override
    public void onComplete(Object response) {
        if (response != null) {
            try {
                JSONObject object = (JSONObject) response;
                if (object.getString("ret").equals("0")) {
                    LoginTracker.reportEventParams("LOGIN_BINDTHIRDPARTY_GET_TOKEN", "thirdPartyType", "1", "thirdPartyResult", "1");
                    String openid = object.getString("openid");
                    String accessToken = object.getString("access_token");
                    String expires = object.getString("expires_in");
                    // Stored so that the next qqOperation can load the same token, expiry and
                    // openid into the SDK.
                    ThirdPartyLoginHelper.saveQqLogin(openid, accessToken, expires);
                    // Login type 2 is QQ: no code or state, the token as accessToken and the
                    // openid as uid. An empty expires_in becomes "0" before calcExpiresAt, whose
                    // result must parse as a long.
                    this.uploadingInfo(2, "", accessToken, openid, "",
                            Long.parseLong(ThirdPartyLoginHelper.calcExpiresAt(TextUtils.isEmpty(expires) ? "0" : expires)));
                } else {
                    DesignDialog.showToast(getContext().getString(AppResources.StringRes.choice_login_mode_fail_qq));
                }
            } catch (JSONException e) {
                LoginTracker.reportEventParams("LOGIN_BINDTHIRDPARTY_GET_TOKEN", "thirdPartyType", "1", "thirdPartyResult", "0");
                e.printStackTrace();
                DesignDialog.showToast(getContext().getString(AppResources.StringRes.choice_login_mode_data_fail_qq));
            }
        } else {
            LoginTracker.reportEventParams("LOGIN_BINDTHIRDPARTY_GET_TOKEN", "thirdPartyType", "1", "thirdPartyResult", "0");
            DesignDialog.showToast(getContext().getString(AppResources.StringRes.choice_login_mode_fail_qq));
        }
        mSllQQ.setEnabled(true);
    }

    @Override
    public void onError(UiError qqUiError) {
        LoginTracker.reportEventParams("LOGIN_BINDTHIRDPARTY_GET_TOKEN", "thirdPartyType", "1", "thirdPartyResult", "0");
        DesignDialog.showToast(getContext().getString(AppResources.StringRes.choice_login_mode_fail_qq));
        mSllQQ.setEnabled(true);
    }

    @Override
    public void onCancel() {
        LoginTracker.reportEventParams("LOGIN_BINDTHIRDPARTY_GET_TOKEN", "thirdPartyType", "1", "thirdPartyResult", "0");
        DesignDialog.showToast(getContext().getString(AppResources.StringRes.choice_login_mode_fail_qq));
        mSllQQ.setEnabled(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        mSllWeChat.setEnabled(true);
        mSllQQ.setEnabled(true);
        mSllPassword.setEnabled(true);
        mSllVerify.setEnabled(true);
    }

    /**
     * An empty stored code means no WeChat result is waiting, so the button is re-enabled and
     * nothing is sent. Otherwise the code and returned state go to uploadingInfo as type 1, with
     * an empty token and uid and an expiry of 0.
     */
    public void onWxResume() {
        if (ThirdPartyLoginHelper.isWxCodeEmpty()) {
            mSllWeChat.setEnabled(true);
            return;
        }
        uploadingInfo(1, ThirdPartyLoginHelper.getWxCode(), "", "",
                ThirdPartyLoginHelper.getWxState(), 0L);
    }

    /**
     * Maps type 1 to "weixin" and 2 to "qq"; any other value sends an empty type string. It
     * records the type, shows the waiting dialog and posts the credentials. A reply goes to
     * handleResponse. A network error dismisses the dialog, re-enables the buttons and toasts the
     * error code's message.
     */
    private void uploadingInfo(int loginType, String code, String accessToken, String uid, String state,  long expires) {
        String loginTypeStr = "";
        switch (loginType) {
            case 1:
                loginTypeStr = "weixin";
                break;
            case 2:
                loginTypeStr = "qq";
                break;
            default:
                break;
        }
        this.mLoginType = loginType;
        mDialogUtil.showWaitingDialog((Activity) getContext(), getContext().getString(AppResources.StringRes.choice_login_mode_waiting), false);
        AccountApi.getInstance().setAccessToken(getContext(), code, accessToken, uid, state
                , expires, loginTypeStr, new ResponseCallback<UserProfile>() {
                    @Override
                    public void callback(UserProfile result) {
                        handleResponse(result);
                    }
                }, new NetCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError netError) {
                        mDialogUtil.dismissWaitingDialog();
                        setEnabled(true);
                        DesignDialog.showContextToast(getContext(), netError.getErrorCode().getMessage(), false);
                    }
                });
    }

    /**
     * A null profile counts as failure. When avatar is non-empty, its value is saved as the
     * session token, token (if non-empty) is stored as the phone number, and user info is fetched
     * with no callback. Otherwise ThirdPartyLoginActivity opens for request code 100 with the
     * nickname, realName and gender from detail (empty or UNKNOWN when detail is null), plus name,
     * mLoginType and status.
     */
    void handleResponse(UserProfile profile) {
        if(profile == null){
            thirdPartyLoginFail(true);
            mDialogUtil.dismissWaitingDialog();
            return;
        }
        if(!TextUtils.isEmpty(profile.avatar)){
            ZybussSession.getInstance().saveToken(profile.avatar);
            if(!TextUtils.isEmpty(profile.token)){
                LoginManager.getInstance().setPhoneNumber(profile.token);
            }
            getUserInfo(null);
        }else{
            mDialogUtil.dismissWaitingDialog();
            String thirdPartyName = profile.detail!= null?profile.detail.nickname:"";
            String headUrl = profile.detail!= null?profile.detail.realName:"";
            Sex sex = profile.detail!= null?profile.detail.gender:Sex.UNKNOWN;
            // Clears the stored WeChat code, so a later onWxResume does not send it again.
            ThirdPartyLoginHelper.clearWxLoginResult();
            if (getContext() instanceof Activity) {
                ThirdPartyLoginActivity.buildPostcard(getContext(), headUrl, thirdPartyName,profile.name,
                        mLoginType, sex.getSexType(),profile.status).navigation(((Activity) getContext()),
                        100);
            }
        }
    }

    /**
     * Re-enables the buttons, saves an empty session token and clears the login state, undoing
     * what handleResponse stored. The toast is shown only when asked for.
     */
    public void thirdPartyLoginFail(boolean toast) {
        setEnabled(true);
        ZybussSession.getInstance().saveToken("");
        LoginManager.getInstance().clearLoginState(true);
        if (toast){
            DesignDialog.showToast(getContext().getString(AppResources.StringRes.third_party_login_fail));
        }
    }

    /**
     * The waiting dialog opened in uploadingInfo is dismissed on both the success and the error
     * path.
     */
    public void getUserInfo(final ResponseCallback<UserInfo> callback) {
        LoginManager.getInstance().requestUserInfo(getContext(),
                new NetCallbacks.ResponseListener<UserInfo>() {
                    @Override
                    public void onResponse(UserInfo userInfo) {
                        handleUserInfo(userInfo);
                    }

                    public void handleUserInfo(UserInfo userInfo) {
                        mDialogUtil.dismissWaitingDialog();
                        if (userInfo == null) {
                            thirdPartyLoginFail(true);
                            return;
                        }
                        // On success it marks the login, saves mLoginType and passes the info to
                        // callback when one is given. An accountStatus of 1 stops there, with no
                        // toast and no finish. Any other status shows the success toast and
                        // finishes the host Activity with result 202.
                        LoginManager.getInstance().interceptLogin(true);
                        ThirdPartyLoginHelper.saveLoginType(mLoginType);
                        if (null != callback && userInfo != null) {
                            callback.callback(userInfo);
                        }
                        if (userInfo != null && userInfo.accountStatus == 1) {
                            return;
                        }
                        DesignDialog.showToast(getContext().getString(AppResources.StringRes.passport_login_success));
                        if (getContext() instanceof Activity) {
                            ((Activity) getContext()).setResult(202);
                            ((Activity) getContext()).finish();
                        }
                    }
                },  new NetCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        thirdPartyLoginFail(true);
                        mDialogUtil.dismissWaitingDialog();
                    }
                });
    }

    /**
     * Sets the flag that showProtocolToast returns and the WeChat and QQ clicks check.
     */
    public void setAgreePortocol(boolean agree) {
        mIsAgreeProtocol = agree;
    }

    /**
     * View that receives the re-rendered agreement text when consent is missing. If it is null,
     * only the toast appears.
     */
    public void setProtocolTextView(TextView text) {
        tvBottomHintContent =  text;
    }
}
