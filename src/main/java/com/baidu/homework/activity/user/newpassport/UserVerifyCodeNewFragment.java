/*
 * Runs the SMS verification-code step of phone sign-up or login. It sends a code, shows a
 * 60-second resend countdown, and submits the four-digit code once it is typed. It can also poll
 * the server until a message-based check succeeds. Views, timer and network calls share one
 * fragment state: pendingRequest holds the one in-flight call, countDownRecord throttles resends
 * per number, and isSubmitting stops duplicate logins. A successful token login is followed by a
 * user-info request, and the host activity then gets the result.
 */
package com.baidu.homework.activity.user.newpassport;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.baidu.homework.activity.user.UserPreference;
import com.baidu.homework.activity.user.passport.ZybussSession;
import com.baidu.homework.base.KeyboardHelper;
import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.base.error.ErrorCodes;
import com.baidu.homework.resources.AppResources;
import com.baidu.homework.common.login.CommonPrefs;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.login.LoginModulePreference;
import com.baidu.homework.common.login.LoginTracker;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.common.utils.DeviceUtil;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.syronix.design.base.CompatTitleFragment;
import com.dradenor.api.AccountApi;
import com.dradenor.api.model.ApiResponse;
import com.dradenor.api.model.LoginResult;
import com.dradenor.api.model.ResultCode;
import com.dradenor.tracker.event.EventLog;

/**
 * Registers itself as the TextWatcher of the code field, so typing drives submission; the onClick
 * implementation is empty.
 */
public class UserVerifyCodeNewFragment extends CompatTitleFragment implements TextWatcher, View.OnClickListener {

    EditText codeInput;

    TextView phoneNumberView;

    TextView countDownView;

    LinearLayout containerLayout;

    private EditText inviteCodeInput;

    /**
     * 1：注册 其他：登录
     */
    int loginType;
    /**
     * One dialog object serves both the verifying dialog and the waiting dialog shown during
     * login.
     */
    LoadingDialog loadingDialog = new LoadingDialog();

    /**
     * Holds "phone:millis" of the last send for this number; it is saved on detach and cleared
     * when the user taps resend.
     */
    String countDownRecord;

    String phoneNumber;

    /**
     * resultKey and resultSecret are only overwritten when the send response sets noReceiveFlag to
     * 1.
     */
    String resultKey;

    String resultSecret;

    /**
     * Filled from the input once it reaches four characters, or from the poll result; submitLogin
     * sends whatever it holds.
     */
    String verifyCode = "";

    /**
     * Set on entering submitLogin and cleared on every error or completion path, so the watcher
     * and the poller cannot start two logins.
     */
    boolean isSubmitting = false;

    private CountDownTimer countDownTimer;

    boolean showNoReceiveHint = false;
    private boolean showInviteCode;
    boolean isNewUser = false;
    /**
     * Set when the user leaves the verifying dialog; the next scheduled poll then returns without
     * a request.
     */
    boolean verifyAborted = false;

    /**
     * Start of the current polling round; pollVerifyResult stops retrying 30 seconds after it.
     */
    long verifyStartTime;

    /**
     * Static, so the flag outlives this instance; onResume opens the verifying dialog while it is
     * true, and showVerifyingDialog resets it.
     */
    private static boolean pendingVerifyCheck;

    /**
     * Only one request is tracked, and each new send, poll or login cancels the one before it.
     */
    Request pendingRequest;

    /**
     * Packs the phone number, the invite-field switch and the login type into arguments that
     * onAttach reads back.
     */
    public static UserVerifyCodeNewFragment newInstance(String phone, boolean isShowInputInviteView, int loginType) {
        UserVerifyCodeNewFragment fragment = new UserVerifyCodeNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("INPUT_PHONE_NUMBER", phone);
        bundle.putBoolean("INPUT_IS_SHOW_INPUT_INVITE_VIEW", isShowInputInviteView);
        bundle.putInt("INPUT_LOGIN_TYPE", loginType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutRes.user_fragment_new_verifycode;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // With no argument the type defaults to 1.
        loginType = getArguments().getInt("INPUT_LOGIN_TYPE", 1);
        phoneNumber = getArguments().getString("INPUT_PHONE_NUMBER");
        showInviteCode = getArguments().getBoolean("INPUT_IS_SHOW_INPUT_INVITE_VIEW", false);

        // 旧的倒计时记录迁移到新的存储
        countDownRecord = PreferenceHelper.getString(LoginModulePreference.VERIFY_CODE_GET_COUNT_DOWN_TAG);
        // The old store is read only when the new one is empty, and the old entry is removed after
        // copying so the migration runs once.
        if (TextUtils.isEmpty(countDownRecord)) {
            countDownRecord = CommonPrefs.getCommonPref(LoginModulePreference.VERIFY_CODE_GET_COUNT_DOWN_TAG.name());
            if (!TextUtils.isEmpty(countDownRecord)) {
                PreferenceHelper.putString(LoginModulePreference.VERIFY_CODE_GET_COUNT_DOWN_TAG, countDownRecord);
                CommonPrefs.removeCommonPref(LoginModulePreference.VERIFY_CODE_GET_COUNT_DOWN_TAG.name());
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Persists the send record so a reopened screen resumes the countdown instead of sending a
        // new code within 60 seconds.
        PreferenceHelper.putString(LoginModulePreference.VERIFY_CODE_GET_COUNT_DOWN_TAG, countDownRecord);
    }

    @Override
    protected void initContentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        initViews(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the verifying dialog and polling if the static flag was raised while the
        // fragment was away.
        if (pendingVerifyCheck) {
            showVerifyingDialog();
        }
    }

    private void initViews(View contentView) {
        setTitleBarVisible(false);
        LoginTracker.reportEvent("INPUT_VERIFY_CODE_PAGER_SHOW");
        LoginTracker.reportEventDefault("");
        containerLayout = contentView.findViewById(AppResources.IdRes.ll_user_passport_verify_container);
        codeInput = contentView.findViewById(AppResources.IdRes.user_verifycode);
        countDownView = contentView.findViewById(AppResources.IdRes.user_passport_count_down);
        // The resend control stays disabled until the countdown finishes.
        countDownView.setEnabled(false);
        getTitleBar().getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        inviteCodeInput = contentView.findViewById(AppResources.IdRes.et_invite_code_input);
        phoneNumberView = contentView.findViewById(AppResources.IdRes.tv_phonenum);
        String phoneFormat = phoneNumber;
        // Splits numbers longer than seven digits 3-4-rest, e.g. "13812345678" becomes "138 1234
        // 5678"; shorter or null values are shown unchanged.
        if (phoneNumber != null && phoneNumber.length() > 7) {
            phoneFormat = phoneNumber.substring(0, 3) + " ";
            phoneFormat += phoneNumber.substring(3, 7) + " ";
            phoneFormat += phoneNumber.substring(7);
        }
        phoneNumberView.setText("验证码已发送至 " + phoneFormat);
        inviteCodeInput.setVisibility(showInviteCode ? View.VISIBLE : View.GONE);
        codeInput.addTextChangedListener(this);
        // On devices that need it, the keyboard is shown 100 ms after layout instead of
        // immediately.
        if (DeviceUtil.needDelayShowKeyboard()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
            codeInput.postDelayed(() -> showKeyboard(), 100);
        } else {
            codeInput.setFocusable(true);
            codeInput.setFocusableInTouchMode(true);
            codeInput.requestFocus();
            KeyboardHelper.showSoftInput(codeInput, getActivity());
        }
        // Sending comes last, after every view the countdown touches has been found.
        sendVerifyCode();
    }

    private void showKeyboard() {
        codeInput.setFocusable(true);
        codeInput.setFocusableInTouchMode(true);
        codeInput.requestFocus();
        KeyboardHelper.showSoftInput(codeInput, getActivity());
    }

    /**
     * Cancels any pending call, then either resumes the countdown for a recent send to the same
     * number or starts a fresh 60-second countdown and requests a new code.
     */
    void sendVerifyCode() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        // 记录格式为 "手机号:发送时间"，60秒内同一号码不重复发送
        if (!TextUtils.isEmpty(countDownRecord)) {
            String[] arr = countDownRecord.split(":");
            // A record without a colon-separated time is ignored and a new code is sent.
            if (arr.length >= 2) {
                String phone = arr[0];
                String stringLong = arr[1];
                // If the time fails to parse it stays 0, so the difference is far above 60000 and
                // a new code is sent.
                long cachedTime = 0;
                try {
                    cachedTime = Long.parseLong(stringLong);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (phone != null && phone.equalsIgnoreCase(phoneNumber)) {
                    long diffTime = System.currentTimeMillis() - cachedTime;
                    // Example: a send stored at 1000 and now at 21000 give diff 20000, so the
                    // timer resumes with 40000 ms and no request is made; a negative diff (clock
                    // moved back) also falls through to a new send.
                    if (diffTime >= 0 && diffTime < 60000) {
                        startCountDown(60000 - diffTime);
                        return;
                    }
                }
            }
        }
        startCountDown(60000);
        // The record is overwritten with the new send time, then written to preferences on detach.
        countDownRecord = phoneNumber + ":" + System.currentTimeMillis();
        EventLog sendCodeLog = EventLog.create("");
        sendCodeLog.put("pNumber", phoneNumber);
        sendCodeLog.put("sendTime", System.currentTimeMillis());
        sendCodeRequest(1, "");
    }

    private void startCountDown(long total) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks once a second for the remaining time; starting a new timer cancels the old one
        // first.
        countDownTimer = new CountDownTimer(total, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 59999 ms shows as 59.
                long time = millisUntilFinished / 1000;
                countDownView.setText(getString(AppResources.StringRes.user_countdown_verify_code, time));
                if (showNoReceiveHint) {
                    // The no-receive tip fires at most once per countdown, on the tick that shows
                    // 30, and only if the last send response set the flag.
                    if (time == 30) {
                        showNoReceiveTip();
                    }
                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends the control becomes clickable and restyled, and a tap
                // starts a new send.
                countDownView.setEnabled(true);
                countDownView.setText("");
                countDownView.setTextColor(getResources().getColor(AppResources.ColorRes.text_clickable));
                countDownView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing the record makes sure the throttle check in sendVerifyCode does
                        // not skip this requested resend.
                        countDownRecord = "";
                        countDownView.setEnabled(false);
                        countDownView.setTextColor(getResources().getColor(AppResources.ColorRes.text_disabled));
                        sendVerifyCode();
                        LoginTracker.reportEventDefault("");
                    }
                });
            }
        };
        countDownTimer.start();
        // Any resend listener left from an earlier finish is removed while counting.
        countDownView.setOnClickListener(null);
    }

    /**
     * Requests a code through getLoginToken; the response decides whether the no-receive tip is
     * enabled and stores the key and secret for it.
     */
    private void sendCodeRequest(int type, final String loadingTag) {
        pendingRequest = AccountApi.getInstance().getLoginToken(getActivity(), phoneNumber, 1, "", type, "", "",
                new ResponseCallback<ApiResponse>() {
                    @Override
                    public void callback(ApiResponse response) {
                        if (null != response) {
                            showNoReceiveHint = (response.noReceiveFlag == 1);
                            if (showNoReceiveHint) {
                                resultKey = response.key;
                                resultSecret = response.secret;
                            }
                            LoadingDialog.showMessage(loadingTag);
                        }
                    }
                }, new NetCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        // Errors are only shown while the fragment is attached and the error
                        // carries a code.
                        if (null != getActivity() && null != error.getErrorCode()) {
                            LoadingDialog.showToast(getActivity(), error.getErrorCode().getMessage(), false);
                        }
                    }
                });
    }


    void showNoReceiveTip() {
        LoginTracker.reportEvent("USER_PASSPORT_NO_RECEIVE_SHOW");
    }

    /**
     * Stops the timer and greys the control out; called after a successful login.
     */
    void resetCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownView.setText("");
        countDownView.setEnabled(false);
        countDownView.setTextColor(getResources().getColor(AppResources.ColorRes.skin_bt_7));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 starts the verify-by-polling flow.
        if (requestCode == 1) {
            showVerifyingDialog();
        }
    }

    /**
     * Shows a blocking verifying dialog, then starts polling; nothing happens while the fragment
     * is detached.
     */
    private void showVerifyingDialog() {
        if (getActivity() != null) {
            verifyAborted = false;
            loadingDialog.showDialog(getActivity(), "", "", "", new LoadingDialog.DialogButtonListener() {
                @Override
                public void OnLeftButtonClick() {
                    loadingDialog.dismissDialog();
                    // The abort flag is only raised when a request is in flight, which is the
                    // normal case during polling.
                    if (pendingRequest != null) {
                        pendingRequest.cancel();
                        verifyAborted = true;
                    }
                }

                @Override
                public void OnRightButtonClick() {
                }
            }, "正在验证中,请等待...", false, false, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });

            // The flag is reset before polling so a later onResume does not open a second dialog.
            pendingVerifyCheck = false;
            verifyStartTime = System.currentTimeMillis();
            pollVerifyResult();
        }
    }

    /**
     * Asks the server whether the number has been verified; a non-zero isNewUser submits the
     * login, a positive status schedules another poll, and any other result stops polling and
     * leaves the dialog open.
     */
    void pollVerifyResult() {

        // Stops delayed polls that fire after the user left the dialog.
        if (verifyAborted) return;

        if (pendingRequest != null) {
            pendingRequest.cancel();
        }

        pendingRequest = AccountApi.getInstance().checkToken(getActivity(), phoneNumber, new ResponseCallback<LoginResult>() {
            @Override
            public void callback(LoginResult result) {

                if (result != null) {
                    if (result.isNewUser != 0) {
                        verifyCode = String.valueOf(result.isNewUser);
                        LoginTracker.reportEvent("USER_PASSPORT_MESSAGE_VERIFY_SUCCESS");
                        loadingDialog.dismissDialog();
                        submitLogin();
                    } else if (result.status > 0) {

                        // 轮询超过30秒则放弃
                        if (System.currentTimeMillis() - verifyStartTime > 2000 * 15) {
                            loadingDialog.dismissDialog();
                            if (getActivity() != null) {
                                LoadingDialog.showToast(getActivity(), "", false);
                            }
                        } else {
                            // The server sets the wait: status 3 gives a poll 3000 ms later.
                            long interval = result.status * 1000;
                            // Posting on a view ties the retry to the main thread.
                            containerLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pollVerifyResult();
                                }
                            }, interval);
                        }
                    }
                }
            }
        }, new NetCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                loadingDialog.dismissDialog();
                LoadingDialog.showToast(getActivity(),error.getErrorCode().getMessage(), false);

            }
        });
    }

    @Override
    public void onDestroyView() {
        codeInput.clearFocus();
        super.onDestroyView();
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only a four-character value is captured, so partial input never replaces a code set
        // earlier.
        if (s.length() == 4) {
            verifyCode = s.toString();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = s.toString();
        // Submits as soon as the field holds exactly four characters; clearing the field after an
        // error does not resubmit.
        if (!TextUtils.isEmpty(code) && code.length() == 4) {
            submitLogin();
        }
    }


    /**
     * Sends the phone number, code and optional invite code to tokenLogin; on success it stores
     * the token and new-user flag and goes on to load user info.
     */
    void submitLogin() {

        // A second call while one is running is ignored.
        if (isSubmitting) return;

        isSubmitting = true;

        final String inviteCode = inviteCodeInput.getText().toString();

        if (pendingRequest != null) {
            pendingRequest.cancel();
        }

        if (getActivity() == null) {
            return;
        }

        // Login type 1 shows the register waiting text, any other type the login text.
        loadingDialog.showWaitingDialog(getActivity(), getString(loginType == 1 ? AppResources.StringRes.login_fragment_register_waiting :
                AppResources.StringRes.login_fragment_login_waiting));

        pendingRequest = AccountApi.getInstance().tokenLogin(getActivity(), phoneNumber,
                verifyCode, 1, inviteCode, ChoiceLoginModeNewActivity.inputHint, "", "", new ResponseCallback<ResultCode>() {
                    @Override
                    public void callback(ResultCode result) {

                        if (result != null) {

                            if (loginType == 1)
                                LoginTracker.reportEvent("REGISTER_NEW_USER_REGISTER_SUCCESS");

                            // A result code of 1 marks a new account; it is saved to preferences
                            // and passed on.
                            isNewUser = result.code == 1;
                            resetCountDown();
                            PreferenceHelper.putBoolean(UserPreference.NEW_USER, isNewUser);
                            LoginManager.getInstance().setPhoneNumber(phoneNumber);
                            // The token comes back in the result message and is saved before user
                            // info is requested.
                            ZybussSession.getInstance().saveToken(result.message);
                            loginWithVerifiedUser(verifyCode, phoneNumber, isNewUser);
                        } else {
                            // A null result ends the attempt and allows a new submit.
                            loadingDialog.dismissWaitingDialog();
                            isSubmitting = false;
                        }

                    }
                }, new NetCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        loadingDialog.dismissWaitingDialog();
                        isSubmitting = false;
                        // The field is re-enabled and emptied so the user can type the code again.
                        codeInput.setEnabled(true);
                        codeInput.setText("");
                        if (error.getErrorCode() == ErrorCode.VERIFICATION_CODE_ERROR_3) {
                            LoadingDialog.showToast(getActivity(), "", false);
                        } else if (null != getActivity() && error.getErrorCode().getCode() != ErrorCodes.getIgnoredCode()) {
                            LoadingDialog.showToast(getActivity(), error.getErrorCode().getMessage(), false);
                        }
                    }
                });
    }

    /**
     * Loads the account after token login; on success the host activity, cast to
     * UserPassportNewActivity, gets the login result.
     */
    public void loginWithVerifiedUser(final String verifyCode, final String phoneNumber, final boolean isNewUser) {
        LoginManager.getInstance().requestUserInfo(getContext(),
                new NetCallbacks.ResponseListener<UserInfo>() {
                    @Override
                    public void onResponse(UserInfo info) {
                        loadingDialog.dismissWaitingDialog();
                        if (null != info) {
                            // Login interception is enabled before the host is told the result.
                            LoginManager.getInstance().interceptLogin(true);
                            if (getActivity() != null) {

                                ((UserPassportNewActivity) getActivity()).onLoginResult(true,
                                        verifyCode, phoneNumber, isNewUser ? 1 : 3, info);
                            }
                        }

                        // Reset whether or not user info came back, so a later submit can run.
                        isSubmitting = false;
                    }
                }, new NetCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        loadingDialog.dismissWaitingDialog();
                        isSubmitting = false;
                        LoadingDialog.showToast(getContext(), "", true);
                        // A failed user-info load clears the login state just set up, so the saved
                        // token is not used alone.
                        LoginManager.getInstance().clearLoginState(true);
                        LoginTracker.reportEvent("LOGIN_ERROR");
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }

}
