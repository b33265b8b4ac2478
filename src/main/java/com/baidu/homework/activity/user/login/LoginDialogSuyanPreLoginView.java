/*
 * Shows a one-tap phone login screen for a number obtained elsewhere. It never initializes quick
 * login or pre-fetches anything; the caller supplies the number, carrier type and entry point
 * through setMessage. After that, a throttled tap with the consent box checked requests an auth
 * token, stores it in the session and loads user info. Every outcome goes to the nested
 * LoginChangeListener, and failures route through startOtherLogin, which only closes the waiting
 * dialog and calls onOtherLogin.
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
import com.dradenor.approve.LoginResult;

public class LoginDialogSuyanPreLoginView extends LinearLayout {
    private View oneClickContainer;
    private CheckBox checkboxSelector;
    private TextView oneClickNumber;
    private View oneClickOther;
    private View oneClickBtn;
    private LoadingDialog dialogUtil = new LoadingDialog();
    private LoginChangeListener changeListener;
    /**
     * Carrier type supplied by setMessage. While it is 0 the agreement text stays hidden, and
     * tracking reports 0.
     */
    private int operator = 0;
    /**
     * Assigned only in setMessage, so tracking events before that carry null.
     */
    private String loginFrom;
    private static final String QUICK_LOGIN = "quickLogin";
    private long clickTime = 0;
    /**
     * Agreement text view. initBottom makes it visible only for a positive operator, and
     * showProtocolToast recolors it when consent is missing.
     */
    TextView mOperatorHintContent;

    public LoginDialogSuyanPreLoginView(Context context) {
        this(context, null);
    }

    public LoginDialogSuyanPreLoginView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginDialogSuyanPreLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.login_jiguang_dialog_login_view, this);
        initView();
    }

    private void initView() {
        oneClickNumber = findViewById(R.id.login_dialog_one_click_number);
        oneClickBtn = findViewById(R.id.login_dialog_one_click_btn);
        oneClickOther = findViewById(R.id.login_dialog_one_click_other);
        oneClickContainer = findViewById(R.id.login_dialog_one_click_container);
        checkboxSelector = findViewById(R.id.checkbox_selector);
        mOperatorHintContent = findViewById(R.id.tv_operator_hint_content);
        mOperatorHintContent.setText(getResources().getString(R.string.third_party_login_hint_new_dianxin_and_user));
        // Until setMessage runs, the agreement text is invisible and the checkbox is gone, so the
        // user has no visible box to check.
        mOperatorHintContent.setVisibility(View.INVISIBLE);
        oneClickContainer.setVisibility(View.VISIBLE);
        checkboxSelector.setVisibility(View.GONE);

        checkboxSelector.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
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
                // Taps within 1000 ms of the last accepted one are dropped. For example, a tap
                // accepted at 2000 ms drops one at 2900 ms and lets one at 3100 ms through.
                if (SystemClock.elapsedRealtime() - clickTime < 1000) {
                    return;
                }
                clickTime = SystemClock.elapsedRealtime();
                boolean hasChecked = showProtocolToast();
                if (hasChecked) {
                    jiguangApprove();
                    statLogLoginBtn();
                }
            }
        });
    }

    /**
     * Until this is called the checkbox stays gone. Calling it fills in the number, records the
     * entry point and operator, and reveals the checkbox through initBottom. A later call
     * overwrites all three values and redraws the agreement text.
     */
    public void setMessage(String phoneNumber, int operator, String from) {
        oneClickNumber.setText(phoneNumber);
        loginFrom = from;
        this.operator = operator;
        initBottom(operator);
    }

    private void initBottom(int operator) {
        // An operator of 0 or below leaves the agreement text invisible but still shows the
        // checkbox.
        if (operator > 0) {
            mOperatorHintContent.setVisibility(View.VISIBLE);
            PassportAgreementHelper.setCarrierAgreementText((Activity) getContext(), mOperatorHintContent, operator, PassportAgreementHelper.linkColor);
        }
        checkboxSelector.setVisibility(VISIBLE);
    }

    //一键登录授权
    private void jiguangApprove() {
        // Every branch of the auth and user-info callbacks closes this waiting dialog.
        dialogUtil.showWaitingDialog((Activity) getContext(), "正在登录...");
        QuickLoginManager.loginAuth(getContext(), new QuickCallback() {
            @Override
            public void loginResult(LoginResult result) {
                // A null result means the user sees a toast, the listener gets onLoginError, the
                // failure is tracked with a fixed message, and then onOtherLogin is called.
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
                    // Closed first, so both a user and a null response end with no waiting dialog.
                    dialogUtil.dismissWaitingDialog();

                    if (userInfo != null) {
                        // On success the steps run in this order: track with the uid,
                        // interceptLogin(true), store the response phone number, then toast and
                        // onLoginSuccess.
                        statLoginSuccess(userInfo.uid);
                        LoginManager.getInstance().interceptLogin(true);
                        LoginManager.getInstance().setPhoneNumber(userInfo.phone);
                        loginSuccess();
                    } else {
                        // A null user gives onLoginError followed by onOtherLogin.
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
            // With a null or empty token, onOtherLogin fires before onLoginError, which is the
            // reverse of the other failure paths.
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
            changeListener.onLoginError(QUICK_LOGIN);
        }
    }

    /**
     * Returns the checkbox state. When it is unchecked, the agreement text is redrawn in hintColor
     * for the current operator and a toast asks for agreement.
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
     * Closes a showing waiting dialog before notifying the host, and does nothing more when no
     * listener is set.
     */
    public void startOtherLogin() {
        if (dialogUtil.isShowing()) {
            dialogUtil.dismissWaitingDialog();
        }
        if (changeListener != null) {
            changeListener.onOtherLogin();
        }
    }

    public void setOnLoginChangeListener(LoginChangeListener listener) {
        changeListener = listener;
    }

    /**
     * Host callbacks: onOtherLogin to switch modes, and onLoginSuccess or onLoginError, each given
     * the fixed source "quickLogin".
     */
    public interface LoginChangeListener {
        void onOtherLogin();

        void onLoginSuccess(String from);

        void onLoginError(String from);
    }

    private void statLoginSuccess(long uid) {
        // Parameters follow name, value order, with the current wall-clock time formatted by
        // DateFormatUtil.
        LoginTracker.reportEventParams("SUYAN_LOGIN_SUCCESS", "uid", "" + uid, "operatorType", operator + "", "times", DateFormatUtil.formatDate(System.currentTimeMillis()), "zhucerukou", loginFrom);
    }

    private void statLoginFailure(String info) {
        // The error value is either the fixed auth-failure message or whatever a caller passes.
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
