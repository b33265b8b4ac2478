/*
 * Base screen for changing account credentials with a phone number field, an SMS code field and a
 * password field, keeping the confirm and get-code buttons in step with what has been typed. Text
 * watchers on each field recheck the length rules in isPhoneValid, isVerifyCodeValid and
 * isPasswordValid, and the phone watcher also regroups the digits with spaces. The shared
 * countdown timer runs from requestVerifyCode until it finishes or onRequestError stops it, and
 * while it runs updateCountDown keeps the get-code button locked. Subclasses supply the network
 * work through sendVerifyCode and submitModify.
 */
package com.baidu.homework.activity.user.passport;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.homework.activity.user.newpassport.LoginBaseActivity;
import com.baidu.homework.activity.user.newpassport.PassportAgreementHelper;
import com.baidu.homework.base.ButtonStateHelper;
import com.baidu.homework.base.KeyboardHelper;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.utils.InputMethodUtils;
import com.baidu.homework.resources.AppResources;
import com.syronix.design.dialog.DesignDialog;

public abstract class BaseModifyActivity extends LoginBaseActivity {

    protected EditText accountEdit;
    protected EditText verifyCodeEdit;
    protected EditText passwordEdit;
    protected TextView passwordHint;
    protected TextView accountHint;
    protected TextView verifyCodeHint;
    protected Button confirmButton;
    protected Button getVerifyCodeButton;
    /**
     * 清除当前号码按钮
     */
    View clearAccountButton;
    /**
     * 清除验证吗按钮
     */
    View clearVerifyCodeButton;
    /**
     * 清除密码输入框右侧小叉叉按钮
     */
    View clearPasswordButton;

    protected RelativeLayout ensurePassLayout;
    protected LinearLayout ensurePassInputLayout;

    protected View accountLayout;
    protected View verifyCodeLayout;
    protected ImageView passwordEyeIcon;
    /**
     * 最底层的layout
     */
    protected RelativeLayout bottomLayout;

    protected final DesignDialog loadingDialog = new DesignDialog();

    /**
     * Shared by the watchers, the click path and the timer callback; the phone watcher and
     * updateCountDown treat a null timer as not running.
     */
    protected SmsCountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化倒计时器
        countDownTimer = new SmsCountDownTimer(60000L, 1000L);
        // Ticks and the finish event go to countDownListener, which drives the get-code button
        // through updateCountDown.
        countDownTimer.setCallback(countDownListener);
    }


    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.passport_activity_modify_password;
    }

    /**
     * Looks up every view and attaches the listeners; the phone watcher reads fields such as
     * verifyCodeEdit, passwordEdit and confirmButton that are assigned further down in this
     * method, and it reaches them only once text changes.
     */
    @Override
    public void initViews() {
        ensurePassLayout = (RelativeLayout) findViewById(AppResources.IdRes.ensurepass1);
        ensurePassInputLayout = (LinearLayout) findViewById(AppResources.IdRes.ensurepass1_layout);

        clearVerifyCodeButton = findViewById(AppResources.IdRes.clear_newpass_verifyvode);
        accountLayout = findViewById(AppResources.IdRes.account_layout);
        verifyCodeLayout = findViewById(AppResources.IdRes.account_verify_code_layout);
        passwordEyeIcon = (ImageView) findViewById(AppResources.IdRes.passport_phone_number_input_eye);


        accountEdit = (EditText) findViewById(AppResources.IdRes.account);
        accountHint = (TextView) findViewById(AppResources.IdRes.account_txt);
        bottomLayout = (RelativeLayout) findViewById(AppResources.IdRes.rl_bottom_layout);
        // Toggles between masked and plain text by checking whether the current transformation is
        // the shared PasswordTransformationMethod instance, and swaps the eye icon to match.
        passwordEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordEdit.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordEyeIcon.setImageResource(AppResources.DrawableRes.login_activity_choice_mode_open_eye);
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordEyeIcon.setImageResource(AppResources.DrawableRes.login_activity_choice_mode_close_eye);
                }
                // Puts the cursor back at the end of the text after the transformation switch.
                passwordEdit.setSelection(passwordEdit.getText().length());
            }
        });
        clearVerifyCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCodeEdit.setText("");
            }
        });

        // Does two jobs on each edit: it updates the clear button, hint, get-code and confirm
        // buttons, and then, if onTextChanged allowed it, rewrites the number into 3-4-4 groups,
        // so 13812345678 becomes 138 1234 5678.
        accountEdit.addTextChangedListener(new TextWatcher() {


            // State handed from beforeTextChanged and onTextChanged to afterTextChanged for one
            // edit; s.replace below re-enters this watcher, and that nested pass overwrites these
            // same fields before the outer pass reads them again.
            private int previousLength = 0;
            private boolean shouldFormat = true;
            private int currentLength = 0;
            private int spaceCountBefore = 0;
            private int spaceCountAfter = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Counts the spaces present before the edit, so the cursor shift can be worked out
                // after formatting.
                previousLength = s.length();
                spaceCountBefore = 0;
                for (int i = 0; i < s.toString().length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spaceCountBefore++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                currentLength = s.length();
                // Formatting runs only when the length changed and is over 3; rewriting text that
                // is already formatted yields the same string and length, which sets this to false
                // and ends the re-entry caused by s.replace.
                if (currentLength != previousLength && currentLength > 3) {
                    shouldFormat = true;
                } else {
                    shouldFormat = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(accountEdit.getText())) {
                    clearAccountButton.setVisibility(View.VISIBLE);
                    accountHint.setVisibility(View.GONE);
                    // 只有计数器未启动时才启用获取验证码按钮
                    if (InputValidator.isValidPhone(accountEdit.getText().toString().replaceAll(" ", ""))
                            && (countDownTimer == null || !countDownTimer.isRunning())) {
                        getVerifyCodeButton.setEnabled(true);
                        ButtonStateHelper.setButtonState(getVerifyCodeButton, ButtonStateHelper.STATE_ACTIVE);
                    } else if (countDownTimer == null || !countDownTimer.isRunning()) {
                        getVerifyCodeButton.setEnabled(false);
                        ButtonStateHelper.setButtonState(getVerifyCodeButton, ButtonStateHelper.STATE_DISABLED);
                    }
                    // Confirm needs all three fields valid, or only phone and code while the
                    // second password row is not shown (isShown is false if it or any parent is
                    // hidden).
                    if (isPhoneValid() && isVerifyCodeValid() && isPasswordValid()) {
                        confirmButton.setEnabled(true);
                    } else if (isPhoneValid() && !ensurePassInputLayout.isShown() && isVerifyCodeValid()) {
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setEnabled(false);
                    }
                } else {
                    accountHint.setVisibility(View.VISIBLE);
                    clearAccountButton.setVisibility(View.GONE);
                    // 只有计数器未启动时才禁用获取验证码按钮
                    if (countDownTimer != null && !countDownTimer.isRunning()) {
                        getVerifyCodeButton.setEnabled(false);
                        ButtonStateHelper.setButtonState(getVerifyCodeButton, ButtonStateHelper.STATE_DISABLED);
                    }
                    confirmButton.setEnabled(false);
                }
                if (shouldFormat) {
                    // Compares this length with the one saved by the previous formatting pass, so
                    // a shorter text counts as a deletion.
                    if ((currentLength - lastTextLength) < 0) {
                        isDeleting = true;
                    } else {
                        isDeleting = false;
                    }
                    lastTextLength = currentLength;
                    int lastPosition = accountEdit.getSelectionEnd();
                    // Strips every space and inserts fresh ones: at index 2 the space lands at
                    // offset 3, then insertCount rises so at index 6 it lands at offset 8, giving
                    // 138 1234 5678 for eleven digits.
                    String str = s.toString().replaceAll(" ", "");
                    StringBuffer newStr = new StringBuffer(str);
                    spaceCountAfter = 0;
                    int insertCount = 1;
                    for (int i = 0; i < str.length(); i++) {
                        if (i == 2) {
                            newStr.insert(i + insertCount, " ");
                            insertCount++;
                            spaceCountAfter++;
                        } else if (i == 6) {
                            newStr.insert(i + insertCount, " ");
                            insertCount++;
                            spaceCountAfter++;
                        }
                    }

                    String last = newStr.toString();
                    //当新的字符串是以空格结尾的情况
                    if (last.endsWith(" ")) {
                        // For example, deleting the last digit of 138 1 leaves 138 with a trailing
                        // space, which regroups to the same; cutting that space keeps the field to
                        // digits plus inner separators and lowers spaceCountAfter to match.
                        last = last.substring(0, last.length() - 1);
                        spaceCountAfter -= 1;
                    }
                    // Replacing the Editable fires this watcher again before the lines below run.
                    s.replace(0, s.length(), last);
                    // The cursor moves right by however many more spaces this pass produced than
                    // the text had before the edit.
                    if (spaceCountAfter > spaceCountBefore) {
                        lastPosition += (spaceCountAfter - spaceCountBefore);
                    }
                    if (lastPosition > s.length()) {//光标范围控制
                        lastPosition = s.length();
                    } else if (lastPosition < 0) {
                        lastPosition = 0;
                    }

                    // When the cursor sits just after a space, it steps back over it while
                    // deleting and forward otherwise; trailing spaces are cut above, so stepping
                    // forward stays within the text.
                    if (lastPosition > 1 && s.charAt(lastPosition - 1) == ' ') {
                        if (isDeleting) {
                            lastPosition = lastPosition - 1;
                        } else {
                            lastPosition = lastPosition + 1;
                        }
                    }
                    accountEdit.setSelection(lastPosition);
                    shouldFormat = false;
                }
            }
        });
        verifyCodeEdit = (EditText) findViewById(AppResources.IdRes.verifycode);
        verifyCodeHint = (TextView) findViewById(AppResources.IdRes.verifycode_txt);

        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Applies the same confirm rule as the phone watcher, then shows the clear button and
            // hides the hint whenever any code is entered.
            @Override
            public void afterTextChanged(Editable s) {
                if (isPhoneValid() && isVerifyCodeValid() && isPasswordValid()) {
                    confirmButton.setEnabled(true);
                } else if (isPhoneValid() && !ensurePassInputLayout.isShown() && isVerifyCodeValid()) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
                if (!TextUtils.isEmpty(verifyCodeEdit.getText())) {
                    clearVerifyCodeButton.setVisibility(View.VISIBLE);
                    verifyCodeHint.setVisibility(View.GONE);
                } else {
                    clearVerifyCodeButton.setVisibility(View.GONE);
                    verifyCodeHint.setVisibility(View.VISIBLE);
                }
            }
        });

        passwordEdit = (EditText) findViewById(AppResources.IdRes.edit_pass);
        passwordHint = (TextView) findViewById(AppResources.IdRes.edit_pass_txt);

        clearPasswordButton = findViewById(AppResources.IdRes.clear_newpass);
        // The password starts in plain text with the open-eye icon, so the first tap on the eye
        // takes the masking branch.
        passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        passwordEyeIcon.setImageResource(AppResources.DrawableRes.login_activity_choice_mode_open_eye);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(passwordEdit.getText())) {
                    passwordHint.setVisibility(View.GONE);
                    clearPasswordButton.setVisibility(View.VISIBLE);
                    // This watcher enables confirm only when all three fields pass; it has no case
                    // for the hidden password row.
                    if (isPhoneValid() && isVerifyCodeValid() && isPasswordValid()) {
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setEnabled(false);
                    }
                } else {
                    passwordHint.setVisibility(View.VISIBLE);
                    clearPasswordButton.setVisibility(View.GONE);
                    confirmButton.setEnabled(false);
                }
            }
        });
        confirmButton = (Button) findViewById(AppResources.IdRes.modify_confirm);
        confirmButton.setEnabled(false);
        // Confirm starts disabled; only the watchers turn it on.
        confirmButton.setOnClickListener(clickListener);
        getVerifyCodeButton = (Button) findViewById(AppResources.IdRes.change_verifycode);
        clearAccountButton = findViewById(AppResources.IdRes.clear_account);
        clearPasswordButton = findViewById(AppResources.IdRes.clear_newpass);

        // clickListener tells these buttons and confirm apart by view id.
        clearPasswordButton.setOnClickListener(clickListener);
        getVerifyCodeButton.setOnClickListener(clickListener);
        clearAccountButton.setOnClickListener(clickListener);
        // Each focus listener shows its clear button only while its field has focus and is not
        // empty.
        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(accountEdit.getText())) {
                    clearAccountButton.setVisibility(View.VISIBLE);
                } else {
                    clearAccountButton.setVisibility(View.GONE);
                }
            }
        });
        verifyCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(verifyCodeEdit.getText())) {
                    clearVerifyCodeButton.setVisibility(View.VISIBLE);
                } else {
                    clearVerifyCodeButton.setVisibility(View.GONE);
                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(passwordEdit.getText())) {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                } else {
                    clearPasswordButton.setVisibility(View.GONE);
                }
            }
        });

    }


    /**
     * A number counts as complete at 11 or more characters once spaces are removed, so 138 1234
     * 5678 passes; the characters themselves are not checked here.
     */
    protected boolean isPhoneValid() {
        return !TextUtils.isEmpty(accountEdit.getText())
                && accountEdit.getText().toString().replaceAll(" ", "").length() >= 11
                ;
    }

    /**
     * A code passes at four or more characters.
     */
    protected boolean isVerifyCodeValid() {
        return !TextUtils.isEmpty(verifyCodeEdit.getText()) && verifyCodeEdit.getText().length() >= 4;
    }

    /**
     * A password passes at eight or more characters.
     */
    protected boolean isPasswordValid() {
        return !TextUtils.isEmpty(passwordEdit.getText()) && passwordEdit.getText().length() >= 8;
    }

    /**
     * Routes taps by view id: confirm goes to submitModify, get-code to requestVerifyCode, and
     * each clear button empties its field and hides itself.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (AppResources.IdRes.modify_confirm == id) {
                submitModify();
            } else if (AppResources.IdRes.change_verifycode == id) {
                requestVerifyCode();
            } else if (AppResources.IdRes.clear_account == id) {
                if (accountEdit != null) {
                    accountEdit.setText("");
                    v.setVisibility(View.GONE);
                }
            } else if (AppResources.IdRes.clear_newpass == id) {
                if (passwordEdit != null) {
                    passwordEdit.setText("");
                    v.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Length saved at the last formatting pass; being static, it is shared by every instance of
     * this class and its subclasses.
     */
    static int lastTextLength = 0;
    /**
     * Set by the phone watcher to decide which way the cursor steps over a separator.
     */
    boolean isDeleting = false;

    /**
     * On each finger lift, tests the raw screen point against the three inputs: the one hit is
     * made focusable and gets the keyboard, and a lift outside all three removes focusability from
     * each and hides the keyboard. This happens before super.dispatchTouchEvent, so the same lift
     * then reaches views whose focus settings are already updated.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final float x = ev.getRawX();
        final float y = ev.getRawY();
        if (ev.getAction() == MotionEvent.ACTION_UP) {

            if (PassportAgreementHelper.isPointInView(accountEdit, x, y)) {
                accountEdit.setFocusable(true);
                accountEdit.setFocusableInTouchMode(true);
                accountEdit.setCursorVisible(true);
                KeyboardHelper.showKeyboard(accountEdit, BaseModifyActivity.this);
            } else if (PassportAgreementHelper.isPointInView(verifyCodeEdit, x, y)) {
                verifyCodeEdit.setFocusable(true);
                verifyCodeEdit.setFocusableInTouchMode(true);
                verifyCodeEdit.setCursorVisible(true);
                KeyboardHelper.showKeyboard(verifyCodeEdit, BaseModifyActivity.this);
            } else if (PassportAgreementHelper.isPointInView(passwordEdit, x, y)) {
                passwordEdit.setFocusable(true);
                passwordEdit.setFocusableInTouchMode(true);
                passwordEdit.setCursorVisible(true);
                KeyboardHelper.showKeyboard(passwordEdit, BaseModifyActivity.this);
            } else {
                accountEdit.setFocusable(false);
                accountEdit.setCursorVisible(false);
                accountEdit.setFocusableInTouchMode(false);

                verifyCodeEdit.setFocusable(false);
                verifyCodeEdit.setCursorVisible(false);
                verifyCodeEdit.setFocusableInTouchMode(false);

                passwordEdit.setFocusable(false);
                passwordEdit.setCursorVisible(false);
                passwordEdit.setFocusableInTouchMode(false);
                InputMethodUtils.hideKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null && countDownTimer.isRunning()) {
            countDownTimer.stopTimer();
        }
    }

    /**
     * 请求后台发送验证码
     */
    protected void requestVerifyCode() {
        // 开启倒计时
        countDownTimer.startTimer();
        // 重写方法以向后台请求验证码
        sendVerifyCode();
    }

    /**
     * Ends the countdown early and calls updateCountDown with 0, which takes the reset branch and
     * restores the button according to the current number, then shows the server's error message.
     */
    protected void onRequestError(NetError error) {
        countDownTimer.stopTimer();
        updateCountDown(0);
        DesignDialog.showMessage(this, error.getErrorCode().getMessage(), false);
    }

    /**
     * While the timer runs and time remains, the button is locked and labelled with whole seconds
     * left, so 59000 ms shows 59; otherwise it gets the get-again label and is made active only
     * for a number InputValidator.isValidPhone accepts.
     */
    void updateCountDown(long millis) {
        if (getVerifyCodeButton != null) {
            if (countDownTimer != null && countDownTimer.isRunning() && millis > 0) {
                getVerifyCodeButton.setEnabled(false);
                ButtonStateHelper.setButtonState(getVerifyCodeButton, ButtonStateHelper.STATE_COUNTING);
                getVerifyCodeButton.setText(getString(AppResources.StringRes.passport_verify_code_remaining_time, millis / 1000));
            } else if (accountEdit != null) {
                if (InputValidator.isValidPhone(accountEdit.getText().toString().replaceAll(" ", ""))) {
                    getVerifyCodeButton.setEnabled(true);
                    ButtonStateHelper.setButtonState(getVerifyCodeButton, ButtonStateHelper.STATE_ACTIVE);
                } else {
                    ButtonStateHelper.setButtonState(getVerifyCodeButton, ButtonStateHelper.STATE_DISABLED);
                }
                getVerifyCodeButton.setText(getString(AppResources.StringRes.passport_get_verify_code_again));
            }
        }
    }

    /**
     * Both timer events end up in updateCountDown; finishing passes 0, so the reset branch runs
     * even if the timer still reports running.
     */
    SmsCountDownTimer.TimerCallback countDownListener = new SmsCountDownTimer.TimerCallback() {
        @Override
        public void onTimerTick(long millisUntilFinished) {
            updateCountDown(millisUntilFinished);
        }

        @Override
        public void onTimerFinished() {
            updateCountDown(0);
        }
    };

    /**
     * 发出获取验证码请求
     */
    public abstract void sendVerifyCode();

    /**
     * 提交更改
     */
    public abstract void submitModify();
}
