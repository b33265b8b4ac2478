/*
 * Runs a one-key phone login and falls back to the general choice-login screen whenever a step
 * fails. initViews shows a waiting dialog and calls requestLoginToken, which checks availability,
 * initialises QuickLoginManager and then pre-logs-in to fetch the security phone and operator
 * type. Tapping the login button requires the agreement flag. loginAuth then returns a token,
 * which is saved in ZybussSession before user info is requested, and non-null user info ends the
 * screen with result 202. Failures go through navigateToChoiceLogin, which reports any error text,
 * clears the quick-login cache and opens /login/choiceLogin with request code 101, whose result
 * onActivityResult relays.
 */
package com.baidu.homework.activity.user.newpassport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.activity.user.UserPreference;
import com.baidu.homework.activity.user.passport.ZybussSession;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.login.LoginTracker;
import com.baidu.homework.common.login.a.DateFormatUtil;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.baidu.homework.resources.AppResources;
import com.syronix.design.dialog.DesignDialog;
import com.dradenor.approve.LoginResult;
import com.dradenor.approve.QuickCallback;

/**
 * 极光一键登录---
 */
public class JiguangApproveNewActivity extends LoginBaseActivity implements View.OnClickListener, ThirdLoginModeView.VerifyLoginListener, SwitchAccountListener {

    /**
     * These are read once from the launch intent and passed on unchanged to the choice-login
     * postcard. styleType and inputType default to 1 when absent.
     */
    private boolean forceLogin;
    private String inputHint;
    private String inputFrom;
    private int styleType, inputType;

    private JiguangApproveLoginView loginView;

    /**
     * A single dialog object shows and dismisses the waiting indicator across all of the
     * asynchronous callbacks below.
     */
    DesignDialog dialog = new DesignDialog();

    private TextView mPhoneEnter;
    private TextView operatorHintView;
    private TextView tianyiHintView;
    private CheckBox checkBox;

    /**
     * Starts false and is flipped on every checkbox click rather than read from the CheckBox.
     * checkAgreement uses it to gate performOneKeyLogin.
     */
    private boolean agreementChecked = false;
    /**
     * Uses the same type-to-extra mapping as ChoiceLoginModeNewActivity.buildLoginPostcardByType,
     * but targets the /login/suyanLogin route.
     */
    public static Postcard buildPostcard(int type, String inputParam) {
        Postcard postcard = ARouter.getInstance().build("/login/suyanLogin");
        postcard.withInt("INPUT_TYPE", type);
        switch (type) {
            case 1:
                postcard.withString("INPUT_HINT", inputParam).withInt("INPUT_STYLE_TYPE", 1);
                break;
            case 2:
                postcard.withBoolean("INPUT_IS_FORCE_LOGIN", "1".equals(inputParam)).withInt("INPUT_STYLE_TYPE", 1);
                break;
            case 3:
                postcard.withString("INPUT_FROM", inputParam).withInt("INPUT_STYLE_TYPE", 1);
                break;
        }
        return postcard;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwapBackEnabled(false);
        initTopBar();
        readIntentExtras();
        LoginTracker.reportEventDefault("");
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.login_activity_jiguang_approve_new;
    }

    private void initTopBar() {
        setTitleText("");
        setTitleLineVisible(false);
        ImageButton mLeftIcon = getTitleBar().getLeftButton();
        mLeftIcon.setImageResource(AppResources.DrawableRes.nav_icon_delete_left);
    }

    @Override
    public void onBackPressed() {
        // Back clears the quick-login cache, as every hand-off to the choice screen also does, and
        // then finishes.
        QuickLoginManager.clearCache();
        this.finish();
        LoginTracker.reportEventDefault("");
    }
/**
     * 读取跳转页面的传值
     */
    private void readIntentExtras() {
        // 强制登陆
        forceLogin = getIntent().getBooleanExtra("INPUT_IS_FORCE_LOGIN", false);
        // 输入的提示
        inputHint = getIntent().getStringExtra("INPUT_HINT");
        inputFrom = getIntent().getStringExtra("INPUT_FROM");
        // 样式
        styleType = getIntent().getIntExtra("INPUT_STYLE_TYPE", 1);
        // 类型
        inputType = getIntent().getIntExtra("INPUT_TYPE", 1);
    }

    @Override
    public void initViews() {
        loginView = findViewById(AppResources.IdRes.jiguang_login_view);
        mPhoneEnter = findViewById(AppResources.IdRes.tv_phone_enter);
        operatorHintView = findViewById(AppResources.IdRes.tv_operator_hint_content);
        tianyiHintView = findViewById(AppResources.IdRes.sll_tianyi_user_hint);
        checkBox = findViewById(AppResources.IdRes.checkbox_selector);
        // The checkbox may be absent from the layout. When present it stays hidden until
        // fetchPhoneNumber succeeds.
        if (null != checkBox) {
            checkBox.setVisibility(View.GONE);
            checkBox.setOnClickListener(this::onCheckboxClicked);
        }
        // The login button stays disabled until preLogin returns a phone number.
        mPhoneEnter.setEnabled(false);
        loginView.setViewVisible(false);
        loginView.setLoginListener(this);
        loginView.setSwitchAccountView(View.VISIBLE);
        mPhoneEnter.setOnClickListener(this);

        //去开启授权页
        dialog.showWaitingDialog(this, "...");
        // The waiting dialog opened here is closed either by the preLogin callback or by
        // navigateToChoiceLogin.
        requestLoginToken();
    }

    private void onCheckboxClicked(View v) {
        agreementChecked = !agreementChecked;
        // Reports "1" when the box is checked and "2" otherwise, together with the shared
        // inputHint.
        String pop = checkBox.isChecked() ? "1" : "2";
        LoginTracker.reportLoginModeStatus("", ChoiceLoginModeNewActivity.inputHint, pop);
    }


    private void requestLoginToken() {
        // When quick login is unavailable, this takes the same route as a switch-account tap,
        // which also reports an event before leaving.
        if (!QuickLoginManager.isQuickLoginAvailable(this)) {
            onSwitchAccountClicked();
            return;
        }
        QuickLoginManager.quickInit(this, (int code, String message) -> onLoginTokenResult(code, message));
    }

    private void onLoginTokenResult(int code, String message) {
        // A code equal to QuickLoginManager.loginType means success in both the init callback and
        // the preLogin callback.
        if (code == QuickLoginManager.loginType) {
            fetchPhoneNumber(false);
        } else {
            // 预登陆失败，跳转到通用登陆
            errorMessage = message;
            // The stored message makes navigateToChoiceLogin report an SDK error event.
            navigateToChoiceLogin();
        }
    }

    private void fetchPhoneNumber(boolean forceLogin) {
        // The parameter shadows the field. Only a true value re-shows the dialog, and the call in
        // this class passes false, relying on the dialog opened by initViews.
        if (forceLogin && !dialog.isWaitingDialogShowing())
            dialog.showWaitingDialog(this,"...");
        // 预登陆获取手机号码
        QuickLoginManager.preLogin(new QuickCallback() {
            @Override
            public void loginResult(LoginResult result) {
                dialog.dismissWaitingDialog();
                if (result.getCode() == QuickLoginManager.loginType) {
                    mPhoneEnter.setEnabled(true);
                    operatorType = result.getOperatorType();
                    phoneNumber = result.getSecurityPhone();
                    loginView.setPhoneSecureNum(phoneNumber);
                    // Operator type 3 shows the extra hint. Every other type hides it with
                    // INVISIBLE, so its space stays reserved.
                    tianyiHintView.setVisibility(operatorType == 3 ? View.VISIBLE : View.INVISIBLE);
                    // The link colour is used here, while checkAgreement redraws the same text
                    // with hintColor when the agreement is missing.
                    PassportAgreementHelper.setCarrierAgreementText(JiguangApproveNewActivity.this, operatorHintView, operatorType, PassportAgreementHelper.linkColor);
                    if (null != checkBox) {
                        checkBox.setVisibility(View.VISIBLE);
                    }
                } else { // 获取手机号失败, 跳转到普通首页
                    // Only the numeric result code is recorded as error text.
                    errorMessage = result.getCode() + "";
                    navigateToChoiceLogin();
                }
            }
        });
    }

    // 错误埋点
    String errorMessage = "";
    // 对号码进行脱敏处理
    String phoneNumber = "";
    // 运营商类型
    int operatorType;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (AppResources.IdRes.tv_phone_enter == id) {
            // The agreement check comes first. On failure it recolours the agreement text and
            // shows a toast, and no login request is made.
            if (!checkAgreement()) return;
            performOneKeyLogin();
        }
    }

    private boolean checkAgreement() {
        if (!agreementChecked) { //未勾选协议
            PassportAgreementHelper.setCarrierAgreementText(this, operatorHintView, operatorType, PassportAgreementHelper.hintColor);
            DesignDialog.showToast("同意隐私协议才可继续登录哦~");
        }
        return agreementChecked;
    }

    // 跳转到选择登陆方式页
    boolean noUnion = false;

    public void navigateToChoiceLogin() {
        if (!TextUtils.isEmpty(errorMessage)) {
            LoginTracker.reportEventParams("SUYAN_LOGIN_SDK_ERROR", "operatorType", "" + operatorType, "times", DateFormatUtil.formatDate(System.currentTimeMillis()), "error",errorMessage);
        }
        if ((dialog != null) && dialog.isWaitingDialogShowing()) {
            dialog.dismissWaitingDialog();
        }
        QuickLoginManager.clearCache();
        // allowSkip fills the loginType slot, so it travels as INPUT_LOGIN_TYPE. The result comes
        // back to onActivityResult under request code 101.
        ChoiceLoginModeNewActivity.buildLoginPostcard(this, inputHint, forceLogin, inputFrom, styleType, inputType, allowSkip, noUnion ).navigation(this, 101);
    }

    private void performOneKeyLogin() {
        //用户点完本机号码登录 （1次）
        LoginTracker.reportEventDefault("");
        dialog.showWaitingDialog( this, "");
        QuickLoginManager.loginAuth(JiguangApproveNewActivity.this, new QuickCallback() {
            @Override
            public void loginResult(LoginResult result) {
                // A null result clears errorMessage, so no error event is sent. An empty token
                // leaves errorMessage as it was, so an earlier error is reported again.
                if (result != null) {
                    if (!TextUtils.isEmpty(result.getToken())) {
                        String token = result.getToken();
                        loginWithToken(token, result.isNewUser());
                    } else {
                        dialog.dismissWaitingDialog();
                        dismissDialog();
                        navigateToChoiceLogin();
                    }
                } else {
                    dialog.dismissWaitingDialog();
                    dismissDialog();
                    errorMessage = "";
                    navigateToChoiceLogin();
                }
            }
        }, ChoiceLoginModeNewActivity.inputHint);
    }

    /**
     * 根据龙猫token登录
     * @param token
     */
    public void loginWithToken(final String token, boolean isNewUser) {
        // The token is saved before requestUserInfo runs, so the user-info request is made after
        // the token is stored.
        if (!TextUtils.isEmpty(token)) {
            // 设置龙猫token
            ZybussSession.getInstance().saveToken(token);
            // 请求服务端用户信息

            LoginManager.getInstance().requestUserInfo(JiguangApproveNewActivity.this, new NetCallbacks.ResponseListener<UserInfo>() {
                @Override
                public void onResponse(UserInfo userInfo) {
                    dialog.dismissWaitingDialog();
                    dialog.release();
                    // A response without user info is treated like a network error and sends the
                    // user to the choice screen.
                    if (userInfo != null) {
                        LoginTracker.reportEventParams("SUYAN_LOGIN_SUCCESS", "uid", "" + userInfo.uid, "operatorType", "" + operatorType, "times", DateFormatUtil.formatDate(System.currentTimeMillis()));
                        LoginManager.getInstance().interceptLogin(true);
                        LoginManager.getInstance().setPhoneNumber(userInfo.phone);
                        // The new-user flag is stored whatever its value. New users go to
                        // onNewUserLogin instead of getting the success toast.
                        PreferenceHelper.putBoolean(UserPreference.NEW_USER, isNewUser);
                        if (isNewUser) {
                            LoginManager.getInstance().onNewUserLogin(userInfo);
                        } else {
                            DesignDialog.showToast(getString(AppResources.StringRes.passport_login_success));
                        }
                        // 202 is the success code that this class sets and checks throughout
                        // onActivityResult.
                        setResult(202);
                        finish();
                    } else {
                        // 登陆失败，重试过程中跳转到登陆流程
                        dismissDialog();
                        navigateToChoiceLogin();
                    }
                }
            }, new NetCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {
                    // 登陆失败，重试过程中跳转到登陆流程
                    dialog.dismissWaitingDialog();
                    dismissDialog();
                    navigateToChoiceLogin();
                }
            });
        } else {
            // With an empty token no request is made, and the user goes straight to the choice
            // screen.
            dialog.dismissWaitingDialog();
            navigateToChoiceLogin();
            dismissDialog();
        }
    }

    private void dismissDialog() {
        // Only shows a toast with empty text. Callers dismiss the waiting dialog separately.
        DesignDialog.showToast("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 99, a 202 result is relayed only when the launch type was 1, 2 or 3.
        // Otherwise the activity stays open.
        if (requestCode == 99) {
            if (inputType == 1 || inputType == 2 || inputType == 3) {
                if (resultCode == 202) {
                    setResult(202);
                    finish();
                }
            }
        } else if (requestCode == 101) {
            // For request 101, a 202 result is relayed. A skip is passed through with its own code
            // and data. Any other result finishes the activity without setting a result.
            if (resultCode == 202) { // 登录成功
                setResult(202);
                finish();
            } else {
                if (data != null && data.getBooleanExtra("IS_SKIP", false)) { // 跳过
                    setResult(resultCode, data);
                    finish();
                } else {
                    finish();
                }
            }
        } else if (requestCode == 104) {
            // Request 104 always ends with 202, whatever the result code.
            setResult(202);
            finish();
        } else if (requestCode == 100) {
            // Request 100 ends with 202 for every result code except 19, which leaves the activity
            // open.
            if (resultCode != 19) {
                setResult(202);
                finish();
            }
        }
    }

    /**
     * Starts true and changes only through onVerifyLoginChanged. It is sent to the choice screen
     * as INPUT_LOGIN_TYPE.
     */
    private boolean allowSkip = true;

    @Override
    public void onVerifyLoginChanged(boolean allow) {
        // Each change stores the new value and immediately leaves for the choice screen.
        allowSkip = allow;
        navigateToChoiceLogin();
    }

    @Override
    public void onSwitchAccountClicked() {
        LoginTracker.reportEventDefault("");
        navigateToChoiceLogin();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the hint shared with ChoiceLoginModeNewActivity, which loginAuth and the checkbox
        // event both read.
        ChoiceLoginModeNewActivity.inputHint = "";
    }

    @Override
    public void finish() {
        super.finish();
    }


}
