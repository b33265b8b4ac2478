/*
 * Confirms the current user before a phone number change: a code is sent by SMS to the phone in
 * the user info cached from LoginManager, and the typed code is checked through
 * AccountApi.checkUserPhone. On success it opens the phone-change page with request code 1, and
 * when that page returns RESULT_OK, onActivityResult moves on to the account postcard. The
 * SmsCountDownTimer created in initViews keeps the get-code button locked from sending until the
 * timer ends or a send fails. The appeal tip opens a hybrid web page at
 * ModifyPhoneIndexActivity.APPEAL_PATH.
 */
package com.baidu.homework.activity.user.passport;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.activity.user.newpassport.LoginBaseActivity;
import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.resources.AppResources;
import com.syronix.page.activity.BaseCacheHybridActivity;
import com.dradenor.api.AccountApi;
import com.dradenor.api.model.StringPair;

public class CheckIdentityActivity extends LoginBaseActivity {

    EditText verifyCodeInput;

    Button getCodeButton;

    View finishButton;

    SmsCountDownTimer countDownTimer;

    private TextView appealTip1;
    private TextView appealTip2;
    private View appealLayout;

    private UserInfo userInfo;

    LoadingDialog loadingDialog = new LoadingDialog();

    /**
     * Opens the appeal page in the hybrid container; attached only to appealTip2.
     */
    View.OnClickListener appealClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new BaseCacheHybridActivity.IntentBuilder(CheckIdentityActivity.this).setUrl(ModifyPhoneIndexActivity.APPEAL_PATH).build();
            startActivity(intent);
        }
    };

    View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitCheck();
        }
    };

    /**
     * Finish is enabled whenever any code text is present; the length is not checked here.
     */
    TextWatcher verifyCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(verifyCodeInput.getText())) {
                finishButton.setEnabled(true);
            } else {
                finishButton.setEnabled(false);
            }
        }
    };

    /**
     * A tick updates the button only while the timer reports running and time remains, showing
     * whole seconds left, so 42000 ms shows 42; finishing unlocks the button and restores the
     * get-code label.
     */
    SmsCountDownTimer.TimerCallback countDownListener = new SmsCountDownTimer.TimerCallback() {
        @Override
        public void onTimerTick(long millisUntilFinished) {
            if (getCodeButton != null && countDownTimer.isRunning()
                    && millisUntilFinished > 0) {
                getCodeButton.setEnabled(false);
                getCodeButton.setText(getString(AppResources.StringRes.passport_verify_code_remaining_time, millisUntilFinished / 1000));
            }
        }

        @Override
        public void onTimerFinished() {
            if (getCodeButton != null){
                getCodeButton.setEnabled(true);
                getCodeButton.setText(getString(AppResources.StringRes.passport_get_verify_code));
            }
        }
    };

    View.OnClickListener getCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendVerifyCode();
        }
    };

    /**
     * 获取路由Postcard
     */
    public static Postcard buildIdentityRoute(Context context) {
        Postcard card = ARouter.getInstance().build("/login/identity");
        return card;
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.passport_activity_check_identity;
    }

    @Override
    public void initViews() {
        // The timer is created before the views are wired, so sendVerifyCode and onDestroy, which
        // use it without a null check, find it set.
        countDownTimer = new SmsCountDownTimer(60000L, 1000L);
        countDownTimer.setCallback(countDownListener);

        initViews(null);
        // User info is read once here; sendVerifyCode later takes the phone from this cached copy.
        loadUserInfo();
    }

    private void initViews(View v){
        appealLayout = findViewById(AppResources.IdRes.appeal_layout);
        appealTip1 = (TextView) findViewById(AppResources.IdRes.appeal_tip1);
        appealTip2 = (TextView) findViewById(AppResources.IdRes.appeal_tip2);
        appealTip2.setOnClickListener(appealClickListener);
        verifyCodeInput = (EditText) findViewById(AppResources.IdRes.verify_code);
        verifyCodeInput.addTextChangedListener(verifyCodeWatcher);
        getCodeButton = (Button) findViewById(AppResources.IdRes.change_verify_code);
        getCodeButton.setOnClickListener(getCodeClickListener);
        finishButton = findViewById(AppResources.IdRes.finish_check);
        finishButton.setOnClickListener(finishClickListener);
        // Finish stays disabled until verifyCodeWatcher sees text.
        finishButton.setEnabled(false);

        setTitleText(AppResources.StringRes.passport_check_Identity);
    }

    private void loadUserInfo(){
        userInfo = LoginManager.getInstance().getUserInfo();
    }

    /**
     * 校验验证码
     */
    void submitCheck() {
        loadingDialog.show(this, AppResources.StringRes.passport_loading, false);
        // The trimmed input is sent as the token.
        String token = verifyCodeInput.getText().toString().trim();
        AccountApi.getInstance().checkUserPhone(this, token, new ResponseCallback<StringPair>() {
            @Override
            public void callback(StringPair output) {
                loadingDialog.dismiss();
                // Request code 1 here is the one onActivityResult checks for.
                ModifyPhoneActivity.buildPhonePostcard(CheckIdentityActivity.this).navigation(CheckIdentityActivity.this, 1);
            }
        }, new NetCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                loadingDialog.dismiss();
                LoadingDialog.showToast(error.getErrorCode().getMessage().toString());
            }
        });
    }

    /**
     * Requests a code for the cached phone with the argument 1 and starts the countdown at once,
     * without waiting for the reply; a failure goes to onRequestError, which stops the countdown
     * again.
     */
    void sendVerifyCode() {
        AccountApi.getInstance().sendPhoneToken(this, userInfo.phone, 1,
                new ResponseCallback<StringPair>() {
                    @Override
                    public void callback(StringPair output) {
                        LoadingDialog.showToast(CheckIdentityActivity.this,
                                AppResources.StringRes.passport_send_verify_code_success, false);
                    }
                },
                new NetCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        onRequestError(error);
                    }
                }
        );
        // 启动倒计时
        countDownTimer.startTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer.isRunning()) {
            countDownTimer.stopTimer();
        }
    }

    /**
     * Stops the countdown and restores the get-code button at once, so a failed send can be
     * retried, then shows the server's message as a toast.
     */
    void onRequestError(NetError error) {
        countDownTimer.stopTimer();
        if (getCodeButton != null) {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(getString(AppResources.StringRes.passport_get_verify_code));
        }
        LoadingDialog.showToast(this, error.getErrorCode().getMessage(), false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the phone-change page opened in submitCheck moves on to
        // the account page; any other result leaves this screen as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            LoginManager.createAccountPostcard().navigation(this);
        }
    }
}
