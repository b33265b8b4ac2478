/*
 * Runs one-tap phone login inside a login dialog and hands control back to its listener on every
 * outcome. onStart checks that quick login is available, initializes the service and pre-fetches
 * the device number. On success the number, the carrier agreement text and the consent checkbox
 * appear. A throttled tap on the login button, allowed only with the checkbox checked, requests an
 * auth token, stores it in the session and fetches user info to finish. Each failure closes the
 * waiting dialog and goes through startOtherLogin so the listener can switch login mode, and
 * tracking events carry operator and loginFrom throughout.
 */
package com.baidu.homework.activity.user.login;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.homework.activity.user.newpassport.PassportAgreementHelper;
import com.baidu.homework.activity.user.newpassport.QuickLoginManager;
import com.baidu.homework.activity.user.passport.ZybussSession;
import com.baidu.homework.common.login.LoginTracker;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.login.a.DateFormatUtil;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.res.R;
import com.dradenor.approve.QuickCallback;
import com.dradenor.approve.QuickRequestCallback;
import com.dradenor.approve.LoginResult;

public class LoginDialogJiguangView extends LinearLayout {
    private View oneClickContainer;
    private CheckBox checkboxSelector;
    private TextView oneClickNumber;
    private View oneClickOther;
    private View oneClickBtn;
    private LoadingDialog dialogUtil = new LoadingDialog();
    private View userContainer;
    private LoginDialogView.LoginChangeListener changeListener;
    /**
     * Carrier type taken from the pre-login result. It stays 0 until pre-login succeeds and is
     * included in every success and failure event.
     */
    private int operator = 0;
    /**
     * Entry-point label set through setFrom and attached to each tracking event. It is null if
     * setFrom was never called.
     */
    private String loginFrom;
    private static final String QUICK_LOGIN = "quickLogin";
    /**
     * elapsedRealtime of the last accepted login tap. Taps closer than 1000 ms to it are ignored.
     */
    private long clickTime = 0;
    private View oneClickHint;
    private TextView mOperatorHintContent;

    public LoginDialogJiguangView(Context context) {
        this(context, null);
    }

    public LoginDialogJiguangView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginDialogJiguangView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.login_jiguang_dialog_login_view, this);
        initView();
    }

    public void setFrom(String loginFrom) {
        this.loginFrom = loginFrom;
    }

    /**
     * Starts the whole flow; nothing is fetched until this is called.
     */
    public void onStart() {
        loginLogic();
    }

    private void initView() {
        oneClickNumber = findViewById(R.id.login_dialog_one_click_number);
        oneClickBtn = findViewById(R.id.login_dialog_one_click_btn);
        oneClickOther = findViewById(R.id.login_dialog_one_click_other);
        oneClickContainer = findViewById(R.id.login_dialog_one_click_container);
        checkboxSelector = findViewById(R.id.checkbox_selector);
        mOperatorHintContent = findViewById(R.id.tv_operator_hint_content);
        mOperatorHintContent.setText(getResources().getString(R.string.third_party_login_hint_new_dianxin_and_user));
        // The agreement text keeps its space but stays hidden, and the checkbox stays gone, until
        // initBottom runs after a successful pre-login.
        mOperatorHintContent.setVisibility(View.INVISIBLE);
        oneClickContainer.setVisibility(View.VISIBLE);
        checkboxSelector.setVisibility(View.GONE);

        checkboxSelector.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the state after the click has toggled it: "1" when now checked, "2" when
                // unchecked.
                String checkboxsStatus = checkboxSelector.isChecked() ? "1" : "2";
                LoginTracker.reportLoginModeStatus("NB_N54_8_2", loginFrom, checkboxsStatus);
            }
        });

        oneClickOther.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startOtherLogin();
                statLogOtherLogin();
            }
        });
        oneClickBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a tap accepted at 5000 ms sets clickTime. A tap at 5600 ms is 600 ms
                // later and is dropped, while one at 6100 ms passes. Dropped taps leave clickTime
                // unchanged, so the window always counts from the last accepted tap.
                if (SystemClock.elapsedRealtime() - clickTime < 1000) {
                    return;
                }
                clickTime = SystemClock.elapsedRealtime();
                // When the box is unchecked, only the consent prompt is shown: auth is not started
                // and the button event is not reported.
                boolean hasChecked = showProtocolToast();
                if (hasChecked) {
                    jiguangApprove();
                    statLogLoginBtn();
                }
            }
        });
    }

    private void loginLogic() {
        // Without quick login, control goes straight to the listener with the flag false, reported
        // as 0, and no waiting dialog is opened.
        if (!QuickLoginManager.isQuickLoginAvailable(getContext())) {
            startOtherLogin(false);
            return;
        }

        LoginTracker.reportLoginMode("NB_N54_3_3", loginFrom);
        // This waiting dialog stays up through quickInit. It is closed by the pre-login result or
        // by startOtherLogin.
        dialogUtil.showWaitingDialog((Activity) getContext(), "...");
        QuickLoginManager.quickInit(getContext(), new QuickRequestCallback() {
            @Override
            public void onResult(int resultCode, String requestId) {
                // Success means a result code equal to QuickLoginManager.loginType. Any other code
                // is tracked with requestId as the error info and falls back with the flag false.
                if (resultCode == QuickLoginManager.loginType) {
                    proLoginPhoneNum();
                } else {
                    statLoginFailure(requestId);
                    startOtherLogin(false);
                }
            }
        });
    }

    private void initBottom(int operator) {
        // Agreement text is shown only for a positive operator, but the checkbox becomes visible
        // either way.
        if (operator > 0) {
            mOperatorHintContent.setVisibility(View.VISIBLE);
            PassportAgreementHelper.setCarrierAgreementText((Activity) getContext(), mOperatorHintContent, operator, PassportAgreementHelper.linkColor);
        }
        checkboxSelector.setVisibility(VISIBLE);
    }

    // 预获取手机号接口，调用成功后展示“本机手机号一键登录按钮”
    private void proLoginPhoneNum() {
        // Skips opening a second waiting dialog when the one from loginLogic is still showing.
        if (!dialogUtil.isShowing() && getContext() instanceof Activity) {
            dialogUtil.showWaitingDialog((Activity) getContext(), "...");
        }
        LoginTracker.reportLoginMode("NB_N54_3_3", loginFrom);
        QuickLoginManager.preLogin(new QuickCallback() {
            @Override
            public void loginResult(LoginResult result) {
                // Closed before branching, so neither the success path nor the fallback leaves a
                // waiting dialog up.
                dialogUtil.dismissWaitingDialog();

                if (result.getCode() == QuickLoginManager.loginType) {
                    String phoneNumber = result.getPhoneNumber();
                    oneClickNumber.setText(phoneNumber);
                    // The login button is enabled only here. The number, the operator and the
                    // bottom area all come from this same result.
                    oneClickBtn.setEnabled(true);
                    oneClickNumber.setText(result.getPhoneNumber());
                    operator = result.getOperatorType();
                    initBottom(operator);
                } else {
                    statLoginFailure(String.valueOf(result.getCode()));
                    startOtherLogin(false);
                }
            }
        });
    }

    //一键登录授权
    private void jiguangApprove() {
        dialogUtil.showWaitingDialog((Activity) getContext(), "正在登录...");
        QuickLoginManager.loginAuth(getContext(), new QuickCallback() {
            @Override
            public void loginResult(LoginResult result) {
                // A null result is treated as a failure: the user sees a toast, the event is
                // tracked with a fixed message, and the listener is switched with the flag true. A
                // non-null result with an empty token is handled inside sessionLogin.
                if (result != null) {
                    sessionLogin(result.getToken());
                } else {
                    dialogUtil.dismissWaitingDialog();
                    loginError();
                    statLoginFailure("网络请求失败");
                    startOtherLogin();
                }
            }
        }, "");
    }

    //授权完成后用token登录并获取用户信息
    public void sessionLogin(String sessionToken) {
        if (!TextUtils.isEmpty(sessionToken)) {
            ZybussSession.getInstance().saveToken(sessionToken);
            LoginManager.getInstance().requestUserInfo(getContext(), new NetCallbacks.ResponseListener<UserInfo>() {
                @Override
                public void onResponse(UserInfo userInfo) {
                    handleUserInfo(userInfo);
                }

                public void handleUserInfo(UserInfo userInfo) {
                    // Closed first, so both a user and a null response end with the waiting dialog
                    // gone.
                    dialogUtil.dismissWaitingDialog();

                    if (userInfo != null) {
                        statLoginSuccess(userInfo.uid);
                        // On success the steps run in this order: track with the uid,
                        // interceptLogin(true), store the phone number from the response, then
                        // show the toast and notify the listener.
                        LoginManager.getInstance().interceptLogin(true);
                        LoginManager.getInstance().setPhoneNumber(userInfo.phone);
                        loginSuccess();
                    } else {
                        // The listener gets onLoginFailure and then onSwitchLogin with 1.
                        loginError();
                        startOtherLogin();
                    }
                }
            }, new NetCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(NetError netError) {
                    dialogUtil.dismissWaitingDialog();
                    loginError();
                    startOtherLogin();
                }
            });
        } else {
            // With a null or empty token the order is reversed: the listener switches before the
            // failure toast and onLoginFailure.
            dialogUtil.dismissWaitingDialog();
            startOtherLogin();
            loginError();
        }
    }

    private void loginSuccess() {
        LoadingDialog.showToast("登录成功");
        if (changeListener != null) {
            changeListener.onLoginSuccess(QUICK_LOGIN);
        }
    }

    private void loginError() {
        LoadingDialog.showToast("登录失败，请稍后重试！");
        if (changeListener != null) {
            changeListener.onLoginFailure(QUICK_LOGIN);
        }
    }

    /**
     * Returns whether consent is given. If not, the agreement text is redrawn in hintColor instead
     * of linkColor for the current operator, and a toast asks for agreement.
     */
    private boolean showProtocolToast() {
        boolean hasChecked = checkboxSelector.isChecked();
        if (!hasChecked) {
            PassportAgreementHelper.setCarrierAgreementText((Activity) getContext(), mOperatorHintContent, operator, PassportAgreementHelper.hintColor);
            LoadingDialog.showToast("同意下方协议才可继续登录哦~");
        }
        return hasChecked;
    }

    /**
     * Common exit for failures and the other-login link. It closes any showing waiting dialog,
     * clears the quick-login cache, then passes 1 to the listener when isPreLoginFail is true and
     * 0 otherwise.
     */
    public void startOtherLogin(boolean isPreLoginFail) {
        if (dialogUtil.isShowing()) {
            dialogUtil.dismissWaitingDialog();
        }
        QuickLoginManager.clearCache();
        if (changeListener != null) {
            changeListener.onSwitchLogin(QUICK_LOGIN, isPreLoginFail ? 1 : 0);
        }
    }

    /**
     * The other-login link and all failures after auth begins come through here and so report 1.
     * Only the availability and pre-login failures pass false.
     */
    public void startOtherLogin() {
        startOtherLogin(true);
    }

    public void setOnLoginChangeListener(LoginDialogView.LoginChangeListener listener) {
        changeListener = listener;
    }

    private void statLoginSuccess(long uid) {
        // Parameters follow name, value order, and the time is the current wall-clock time
        // formatted by DateFormatUtil.
        LoginTracker.reportEventParams("SUYAN_LOGIN_SUCCESS", "uid", "" + uid, "operatorType", operator + "", "times", DateFormatUtil.formatDate(System.currentTimeMillis()), "zhucerukou", loginFrom);
    }

    private void statLoginFailure(String info) {
        // Same layout as the success event. The error value is a requestId, a result code or a
        // fixed message, depending on the caller.
        LoginTracker.reportEventParams("SUYAN_LOGIN_SDK_ERROR", "operatorType", operator + "", "times", DateFormatUtil.formatDate(System.currentTimeMillis()), "error", info, "zhucerukou", loginFrom);
    }

    private void statLogOtherLogin() {
        LoginTracker.reportLoginMode("NB_N54_1_2", loginFrom);
    }

    public void statLogClose() {
        LoginTracker.reportLoginMode("NB_N54_2_2", loginFrom);
    }

    private void statLogLoginBtn() {
        LoginTracker.reportLoginMode("NB_N54_3_2", loginFrom);
    }
}
