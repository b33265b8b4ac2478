/*
 * Runs a phone-number login screen in either verification-code mode or password mode, with the
 * mode held in isVerifyCodeLogin and switched through onVerifyLoginChanged. onViewCreated reads
 * the host activity's intent extras, then wires views looked up in the activity window. Text
 * watchers group the phone number as 3-4-4 digits and enable the enter button once it reaches 13
 * characters, plus a password of at least 6 in password mode. An enter click passes only after the
 * protocol is agreed and checks the phone's status on the server, which leads to
 * UserPassportNewActivity or a password login. onActivityResult decides by request code whether
 * the host activity finishes.
 */
package com.baidu.homework.activity.user.newpassport;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.android.volley.Request;
import com.baidu.homework.activity.user.passport.ModifyPasswordActivity;
import com.baidu.homework.activity.user.passport.ZybussSession;
import com.baidu.homework.base.KeyboardHelper;
import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.base.VoidCallback;
import com.baidu.homework.base.errors.ErrorCodes;
import com.baidu.homework.resources.AppResources;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.login.LoginTracker;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.utils.HashUtils;
import com.baidu.homework.common.utils.SoftInputUtils;
import com.tencent.tauth.Tencent;
import com.syronix.design.dialog.DesignDialog;
import com.dradenor.api.AccountApi;
import com.dradenor.api.model.BindResult;
import com.dradenor.api.model.StringPair;

import java.lang.ref.WeakReference;

/**
 * Implementing VerifyLoginListener lets thirdLoginView report mode switches back here, where they
 * are applied by refreshLoginMode.
 */
public class PassportLoginFragment extends Fragment implements View.OnClickListener, ThirdLoginModeView.VerifyLoginListener {

    /**
     * Receives the protocol text view, the agreement state and the initial mode from bindViews,
     * and is the listener handed to the QQ SDK in onActivityResult, so it must be bound before
     * onResume or any activity result arrives.
     */
    ThirdLoginModeView thirdLoginView;
    private EditText phoneInput;
    private TextView phoneHint;
    private ImageView phoneDeleteButton;
    private EditText passwordInput;
    private TextView passwordHint;
    private ImageView passwordDeleteButton;
    private ImageView passwordEyeButton;

    //协议框
    private TextView protocolTextView;
    private CheckBox protocolCheckBox;

    private TextView hintContent;
    private TextView titleContent;
    private TextView enterButton;
    private TextView forgotPasswordView;
    private RelativeLayout passwordLayout;
    /**
     * Holds whichever network call was started last, either the phone status check or the password
     * login; both paths cancel it before replacing it.
     */
    Request request;
    /**
     * One dialog instance is reused: loginWithPassword shows it and it is dismissed on failure, on
     * an empty result or in onLoginSuccess.
     */
    DesignDialog loadingDialog = new DesignDialog();

    /*    保存当前的编辑状态 */
    private int inputType;

    /**
     * Static, so the value is shared by every instance of this fragment and outlives a recreated
     * view; the phone watcher compares against it to tell deletion from typing.
     */
    static int lastInputLength = 0;
    boolean isDeleting = false;
    /**
     * Defaults to true and is overwritten from the intent in readArguments, by
     * onVerifyLoginChanged, or by the dialog callback in sendSmsCode.
     */
    private boolean isVerifyCodeLogin = true;
    /**
     * Keeps its previous value between calls, because the default branch of navigateByLoginResult
     * passes it on without setting it.
     */
    boolean isNewUser;
    /**
     * 协议是否同意
     */
    private boolean isProtocolAgreed = false;
    boolean noUnion = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.login_activity_choice_login_mode_new, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 读取参数
        readArguments();
        // readArguments has to run first, because bindViews hands isVerifyCodeLogin to
        // thirdLoginView at its end.
        bindViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
        // Depends on thirdLoginView having been bound in onViewCreated, which runs before the
        // fragment resumes.
        thirdLoginView.onWxResume();
    }

    public Intent getActivityIntent() {
        return getActivity().getIntent();
    }

    public <T extends View> T findView(int id) {
        // Ids are resolved against the activity's whole window rather than this fragment's own
        // root view, and the result is cast to whatever type the caller assigns it to.
        return getActivity().findViewById(id);
    }

    /**
     * 读取传参
     */
    private void readArguments() {
        // Missing extras fall back to inputType 1, verification-code mode and noUnion false.
        inputType = getActivityIntent().getIntExtra("INPUT_TYPE", 1);
        isVerifyCodeLogin = getActivityIntent().getBooleanExtra("INPUT_LOGIN_TYPE", true);
        noUnion = getActivityIntent().getBooleanExtra("INPUT_NO_UNION", false);
    }

    /**
     * 绑定 UI 控件
     */
    private void bindViews() {
        thirdLoginView = findView(AppResources.IdRes.third_login_mode_view);
        // 手机号
        phoneInput = findView(AppResources.IdRes.passport_phone_number_input_edit);
        phoneHint = findView(AppResources.IdRes.passport_phone_number_input_edit_hint);
        phoneDeleteButton = findView(AppResources.IdRes.passport_phone_number_input_delete);

        // 密码
        passwordInput = findView(AppResources.IdRes.passport_password_input_view);
        passwordHint = findView(AppResources.IdRes.passport_password_input_view_hint);
        passwordDeleteButton = findView(AppResources.IdRes.password__input_delete);
        passwordEyeButton = findView(AppResources.IdRes.passport_phone_number_input_eye);

        // 体贴用户服务
        hintContent = findView(AppResources.IdRes.tv_hint_content);

        // Title
        titleContent = findView(AppResources.IdRes.tv_title_content);

        // 获取验证码
        enterButton = findView(AppResources.IdRes.tv_phone_enter);


        forgotPasswordView = findView(AppResources.IdRes.tv_unthink_password);

        // 密码区域的布局
        passwordLayout = findView(AppResources.IdRes.password_layout);

        protocolTextView = findView(AppResources.IdRes.tv_bottom_hint_content);
        // The same TextView is recolored here through PassportAgreementHelper when a login is
        // attempted without agreement.
        thirdLoginView.setProtocolTextView(protocolTextView);
        protocolCheckBox = findView(AppResources.IdRes.checkbox_selector);
        protocolCheckBox.setVisibility(View.VISIBLE);
        // The checkbox uses its own handler instead of onClick, so its clicks never reach the id
        // dispatch there.
        protocolCheckBox.setOnClickListener(this::onAgreeClick);
        thirdLoginView.setUploadInfoListener(this);


        forgotPasswordView.setOnClickListener(this);
        passwordEyeButton.setOnClickListener(this);
        // 设置监听
        enterButton.setOnClickListener(this);

        // Phone input type allows spaces on the keyboard, which the watcher inserts itself anyway.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        thirdLoginView.setFrom(0);
        bindListeners();
        PassportAgreementHelper.setPrivacyText(2, getActivity(), protocolTextView, PassportAgreementHelper.linkColor);
        // Sets the initial mode from the intent extra; later switches come back through
        // onVerifyLoginChanged.
        thirdLoginView.setVerifyLogin(isVerifyCodeLogin);
    }

    /**
     * 隐私框点击事件
     */
    private void onAgreeClick(View view) {
        // The flag is flipped on every click rather than read from the checkbox, so it relies on
        // each click toggling the box exactly once.
        isProtocolAgreed = !isProtocolAgreed;
        thirdLoginView.setAgreePortocol(isProtocolAgreed);
        String isAgree = "1";
        // The reported value comes from the checkbox state: "1" when checked, "2" when not.
        if (protocolCheckBox.isChecked()) {
            isAgree = "1";
        } else {
            isAgree = "2";
        }
        // Event ids differ by mode, so the same tap is tracked separately for code login and
        // password login.
        if (isVerifyCodeLogin) {
            LoginTracker.reportLoginModeStatus("NB_N59_8_2", ChoiceLoginModeNewActivity.inputHint, isAgree);
        } else {
            LoginTracker.reportLoginModeStatus("NB_N53_9_2", ChoiceLoginModeNewActivity.inputHint, isAgree);
        }
    }

    private void bindListeners() {
        addTextWatchers();
        phoneDeleteButton.setOnClickListener(this::clearPhone);
        passwordDeleteButton.setOnClickListener(this::clearPassword);
        phoneInput.setOnFocusChangeListener(this::onPhoneFocusChanged);
        passwordInput.setOnFocusChangeListener(this::onPasswordFocusChanged);
    }

    private void clearPhone(View view) {
        phoneInput.setText("");
    }

    private void clearPassword(View view) {
        passwordInput.setText("");
    }

    private void onPhoneFocusChanged(View view, boolean hasFocus) {
        // The clear button shows only while the field is focused and not empty; losing focus
        // always hides it.
        if (hasFocus && !(TextUtils.isEmpty(phoneInput.getText()))) {
            phoneDeleteButton.setVisibility(View.VISIBLE);
        } else {
            phoneDeleteButton.setVisibility(View.GONE);
        }
    }

    private void onPasswordFocusChanged(View view, boolean hasFocus) {
        if (hasFocus && !(TextUtils.isEmpty(passwordInput.getText()))) {
            passwordDeleteButton.setVisibility(View.VISIBLE);
        } else {
            passwordDeleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reapplies texts, visibility and the enter button state for the current mode; it is called on
     * a mode switch and before the dialog callback resends the status check.
     */
    private void refreshLoginMode() {
        if (isVerifyCodeLogin) {
            enterButton.setText("获取验证码");
            hintContent.setText("若该手机号未注册，我们将自动为您注册");
            titleContent.setText("手机号登录");
            forgotPasswordView.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            // 13 is the length of a full 11-digit number with its two spaces, e.g. "138 1234
            // 5678".
            if (!(phoneInput.getText().toString().length() < 13)) {
                enterButton.setEnabled(true);
            } else {
                enterButton.setEnabled(false);
            }
            LoginTracker.reportEvent("LOGINPAGE_VERIFYCODE_SHOW");
            LoginTracker.reportEvent("LOGINPAGE_VERIFYCODEBTN_SHOW");
            LoginTracker.reportEventDefault("NB_N59_4_3");
        } else {
            enterButton.setText("登录");
            hintContent.setText("请输入密码直接登录");
            titleContent.setText("密码登录");
            forgotPasswordView.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.VISIBLE);
            // Password mode also needs at least 6 password characters, the same rule the password
            // watcher applies.
            if (!(phoneInput.getText().toString().length() < 13) && !(passwordInput.getText().length() < 6)) {
                enterButton.setEnabled(true);
            } else {
                enterButton.setEnabled(false);
            }
            LoginTracker.reportEvent("LOGINPAGE_PASSWORDBTN_SHOW");
            LoginTracker.reportEventDefault("NB_N53_0_1");
        }
        // A number that is already filled in is locked against focus and its clear button hidden;
        // handleTouchEvent makes it focusable again when the field is tapped.
        if (!TextUtils.isEmpty(phoneInput.getText())) {
            phoneInput.setFocusable(false);
            phoneInput.setCursorVisible(false);
            phoneInput.setFocusableInTouchMode(false);
            phoneDeleteButton.setVisibility(View.GONE);
        } else {
            // With no number yet, focus and the keyboard are forced onto the phone field, with the
            // window panning so the field stays visible.
            phoneInput.requestFocus();
            phoneInput.setFocusable(true);
            phoneInput.setCursorVisible(true);
            phoneInput.setFocusableInTouchMode(true);
            KeyboardHelper.showSoftInput(phoneInput, getActivity());
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    private void addTextWatchers() {
        // Formats the number into 3-4-4 groups on each length change and keeps the cursor next to
        // the digit the user just typed or removed.
        phoneInput.addTextChangedListener(new TextWatcher() {
            private int lastLength = 0;
            private boolean needFormat = true;
            private int realLength = 0;
            private int currentSpaceNumber = 0;
            private int realSpaceNumber = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the length and the count of spaces before the edit; the space count is
                // later compared with the spaces after reformatting to shift the cursor.
                lastLength = s.length();
                currentSpaceNumber = 0;
                for (int i = 0; i < s.toString().length(); i++) {
                    if (s.charAt(i) == ' ') {
                        currentSpaceNumber++;
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                realLength = s.length();
                // Formatting runs only when the length changed and exceeds 3; e.g. typing the 4th
                // digit turns "1381" into "138 1", while a third digit is left as typed.
                if (realLength != lastLength && realLength > 3) {
                    needFormat = true;
                } else {
                    needFormat = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // realLength counts spaces too, so any character shows the clear button and the
                // bold typeface.
                if (realLength > 0) {
                    phoneDeleteButton.setVisibility(View.VISIBLE);
                    phoneInput.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    if (phoneHint != null) {
                        phoneHint.setVisibility(View.GONE);
                    }
                } else {
                    phoneDeleteButton.setVisibility(View.GONE);
                    phoneInput.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    if (phoneHint != null) {
                        phoneHint.setVisibility(View.VISIBLE);
                    }
                }
                // The enter button rule is repeated here because typing in the phone field may
                // complete or break it.
                if (isVerifyCodeLogin) {
                    if (!(realLength < 13)) {
                        enterButton.setEnabled(true);
                    } else {
                        enterButton.setEnabled(false);
                    }
                } else {
                    if (!(realLength < 13) && !(passwordInput.getText().length() < 6)) {
                        enterButton.setEnabled(true);
                    } else {
                        enterButton.setEnabled(false);
                    }
                }
                if (needFormat) {
                    // A shorter text than the last formatted one means the user is deleting, which
                    // decides below which way the cursor skips a space.
                    if ((realLength - lastInputLength) < 0) {
                        isDeleting = true;
                    } else {
                        isDeleting = false;
                    }
                    lastInputLength = realLength;
                    int selectPos = phoneInput.getSelectionEnd();
                    // Spaces are stripped and reinserted from scratch, so edits in the middle of
                    // the number regroup it correctly.
                    String str = s.toString().replaceAll(" ", "");
                    StringBuffer sb = new StringBuffer(str);
                    int number = 1;
                    realSpaceNumber = 0;
                    for (int i = 0; i < str.length(); i++) {
                        // Because number counts spaces already inserted, index 2 places a space
                        // after the 3rd digit and index 6 after the 7th; "13812345678" becomes
                        // "138 1234 5678".
                        if (i == 2) {
                            sb.insert(i + number, " ");
                            number++;
                            realSpaceNumber++;
                        } else if (i == 6) {
                            sb.insert(i + number, " ");
                            number++;
                            realSpaceNumber++;
                        }
                    }
                    String newStr = sb.toString();
                    // A number of exactly 3 or 7 digits would end in a space; it is trimmed so
                    // that deleting does not stop on a bare separator.
                    if (newStr.endsWith(" ")) {
                        newStr = newStr.substring(0, newStr.length() - 1);
                        realSpaceNumber--;
                    }
                    // Replacing the Editable fires this watcher again; regrouping already
                    // formatted text yields the same string, so the nested pass does not change
                    // it.
                    s.replace(0, s.length(), newStr);
                    // Added spaces push the cursor right; e.g. typing the 4th digit gives "138 1",
                    // one new space, so the cursor moves from 4 to 5, at the end.
                    if (realSpaceNumber > currentSpaceNumber) {
                        selectPos = selectPos + (realSpaceNumber - currentSpaceNumber);
                    }
                    if (selectPos > s.length()) {
                        selectPos = s.length();
                    } else if (selectPos < 0) {
                        selectPos = 0;
                    }
                    // A cursor resting just after a space is moved off it, back when deleting and
                    // forward when typing.
                    if (selectPos > 1 && s.charAt(selectPos - 1) == ' ') {
                        if (isDeleting) {
                            selectPos--;
                        } else {
                            selectPos++;
                        }
                    }
                    // setSelection throws when the position is outside the text; such an exception
                    // is printed and the cursor is left where it was.
                    try {
                        phoneInput.setSelection(selectPos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    needFormat = false;
                }
            }
        });

        // 密码输入框
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String password = editable == null ? null : editable.toString();
                // Same enable rule as password mode in the phone watcher: at least 6 password
                // characters and a 13-character phone field.
                if (password != null && password.length() >= 6 &&
                        !(phoneInput.getText().length() < 13)) {
                    enterButton.setEnabled(true);
                } else {
                    enterButton.setEnabled(false);
                }
                if (password != null && password.length() > 0) {
                    passwordDeleteButton.setVisibility(View.VISIBLE);
                    passwordInput.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    if (passwordHint != null) {
                        passwordHint.setVisibility(View.GONE);
                    }
                } else {
                    passwordDeleteButton.setVisibility(View.GONE);
                    passwordInput.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    if (passwordHint != null) {
                        passwordHint.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    /**
     * 检查隐私协议是否勾选，并做出提示
     */
    private boolean checkProtocol() {
        // Reads the flag toggled in onAgreeClick, not the checkbox, and shows a toast when it is
        // false.
        if (!isProtocolAgreed) {
            DesignDialog.showToast("同意下方协议才可继续登录哦~");
        }
        return isProtocolAgreed;
    }

    @Override
    public void onClick(View view) {
        // 忘记密码
        int id = view.getId();
        if (AppResources.IdRes.tv_unthink_password == id) {
            // Spaces from the formatter are removed so the password screen gets the bare digits;
            // the result returns under request code 1002.
            String phoneNumberStr = phoneInput.getText().toString().replaceAll(" ", "");
            startActivityForResult(LoginManager.createFragmentIntent(getActivity(), ModifyPasswordActivity.buildPasswordPostcard(getActivity(), phoneNumberStr)), 1002);
            LoginTracker.reportEventDefault("NB_N53_6_2");
        } else if (AppResources.IdRes.tv_phone_enter == id) {// 获取验证码 登录
            if (!checkProtocol()) {
                // Without agreement the privacy text is redrawn in the hint color and nothing is
                // sent.
                PassportAgreementHelper.setPrivacyText(2, getActivity(), protocolTextView, PassportAgreementHelper.hintColor);
                return;
            } else {
                if (isVerifyCodeLogin) {
                    LoginTracker.reportEvent("LOGINPAGE_VERIFYCODE_CLICK");
                    LoginTracker.reportEventDefault("NB_N59_3_2");
                } else {
                    LoginTracker.reportEventDefault("NB_N53_5_2");
                }
                LoginTracker.reportEvent("LOGIN_REGISTER_PAGER_NEXT_BTN_CLICK");
                // Both modes start with the same phone status check; the mode is only consulted in
                // its callback.
                sendSmsCode();
            }

        } else if (AppResources.IdRes.passport_phone_number_input_eye == id) {// 密码可见性
            // 设置 Password 的可见性
            if (passwordInput.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                // Switching to the hide-returns method shows the password as plain text; any other
                // current method is turned back into masking.
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordEyeButton.setImageResource(AppResources.DrawableRes.login_activity_choice_mode_open_eye);
            } else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordEyeButton.setImageResource(AppResources.DrawableRes.login_activity_choice_mode_close_eye);
            }

            // 将光标置于当前编辑内容的结尾位置
            passwordInput.setSelection(passwordInput.getText().length());
        }

    }

    /**
     * Meant to be fed the host's touch events; raw screen coordinates are tested against each
     * field, so the fields' own offsets do not matter.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        // Only finger-up events act; other actions fall through unchanged.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 通过触摸位置判断是否命中编辑框来进行键盘的呼出
            if (PassportAgreementHelper.isPointInView(phoneInput, rawX, rawY)) {
                phoneInput.setFocusable(true);
                phoneInput.setFocusableInTouchMode(true);
                phoneInput.setCursorVisible(true);
                KeyboardHelper.showSoftInput(phoneInput, getActivity());
            } else if (PassportAgreementHelper.isPointInView(passwordInput, rawX, rawY) && passwordLayout.getVisibility() == View.VISIBLE) {
                passwordInput.setFocusable(true);
                passwordInput.setFocusableInTouchMode(true);
                passwordInput.setCursorVisible(true);
                KeyboardHelper.showSoftInput(passwordInput, getActivity());
            } else {
                // A tap outside both fields takes focus and cursor from both and hides the
                // keyboard.
                phoneInput.setFocusable(false);
                phoneInput.setCursorVisible(false);
                phoneInput.setFocusableInTouchMode(false);
                passwordInput.setFocusable(false);
                passwordInput.setCursorVisible(false);
                passwordInput.setFocusableInTouchMode(false);
                SoftInputUtils.hideSoftInput(getActivity());
            }
        }
        // Always returns false, so the event is never consumed here.
        return false;
    }

    /**
     * 发送短信验证码
     */
    private void sendSmsCode() {
        // The phone field stays disabled while the check is pending and is re-enabled by the error
        // listener, by navigateByLoginResult, by the dialog branch or by the login callbacks.
        phoneInput.setEnabled(false);
        String phone = phoneInput.getText().toString().replaceAll(" ", "");
        // Only the latest request is kept in this field. An earlier one is passed to cancel() before
        // being replaced.
        if (request != null) {
            request.cancel();
        }
        // The spaceless number is passed to checkPhoneStatus, and the BindResult it returns
        // decides both the code-mode target and whether a password login is tried.
        request = AccountApi.getInstance().checkPhoneStatus(getActivity(), phone
                , new ResponseCallback<BindResult>() {
                    @Override
                    public void callback(BindResult result) {
                        // A null result leaves everything as it is and starts no navigation.
                        if (result == null) {
                            return;
                        }
                        if (isVerifyCodeLogin) {
                            // 跳转到 UserPassportNewActivity
                            navigateByLoginResult(result, phone);
                        } else {
                            // In password mode passwordExist 1 opens the register dialog instead
                            // of logging in; any other value goes on to the password login.
                            if (result.passwordExist == 1) {
                                phoneInput.setEnabled(true);
                                WeakReference<VoidCallback> reference = new WeakReference<>(this::callback);
                                PassportAgreementHelper.showPhoneRegisterDialog(getActivity(), reference.get());
                                return;
                            } else {
                                loginWithPassword(phone);
                            }
                        }
                    }

                    // Run from the dialog: it switches to code mode, refreshes the UI and repeats
                    // the status check, whose result then reaches navigateByLoginResult.
                    private void callback() {
                        isVerifyCodeLogin = true;
                        refreshLoginMode();
                        sendSmsCode();
                    }
                }, new NetCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        phoneInput.setEnabled(true);
                        // 错误提示
                        if (error.getErrorCode() == ErrorCode.PARAM_ERROR) {
                            DesignDialog.showToast("手机号格式错误");
                            return;
                        }

                        // Errors other than a parameter error show the message carried by their
                        // error code.
                        String errMsg = error.getErrorCode().getMessage();
                        DesignDialog.showToast(errMsg);
                    }
                });
    }

    /**
     * 根据登录结果分流
     */
    private void navigateByLoginResult(BindResult result, String phone) {
        phoneInput.setEnabled(true);

        Postcard target;

        // passwordExist picks the mode passed to UserPassportNewActivity, and the result comes
        // back under request code 99.
        switch (result.passwordExist) {
            case 1: {
                // Only for passwordExist 1 does uid decide the new-user flag: uid 1 means true,
                // anything else false.
                isNewUser = result.uid == 1 ? true : false;
                target = UserPassportNewActivity.buildPostcard(getActivity(), phone, isNewUser, 1);
                break;
            }
            // Value 2 has no break and falls into case 3, so both give mode 3 with isNewUser
            // false.
            case 2: {
            }
            case 3: {
                isNewUser = false;
                target = UserPassportNewActivity.buildPostcard(getActivity(), phone, isNewUser, 3);
                break;
            }
            // Other values also use mode 3 but keep whatever isNewUser held from an earlier call.
            default: {
                target = UserPassportNewActivity.buildPostcard(getActivity(), phone, isNewUser, 3);
                break;
            }

        }

        // 跳转到 UserPassportNewActivity
        startActivityForResult(LoginManager.createFragmentIntent(getActivity(), target), 99);

    }

    private void loginWithPassword(String phone) {
        String password = passwordInput.getText().toString();
        if (request != null) {
            request.cancel();
        }
        loadingDialog.showWaitingDialog(getActivity(), "登录中...");
        // The password is passed through HashUtils.hash twice before sending, together with the
        // spaceless phone number.
        request = AccountApi.getInstance().login(getActivity(), phone, HashUtils.hash(HashUtils.hash(password)), "", "", new ResponseCallback<StringPair>() {
            @Override
            public void callback(StringPair stringPair) {
                // A null pair counts as failure: the field is re-enabled, the dialog closed and a
                // toast shown.
                if (stringPair == null) {
                    phoneInput.setEnabled(true);
                    loadingDialog.dismissWaitingDialog();
                    DesignDialog.showToast("登录失败");
                    return;
                }
                onLoginSuccess(stringPair.first);
            }
        }, new NetCallbacks.ErrorListener() {
            @Override
            public void onErrorResponse(NetError error) {
                phoneInput.setEnabled(true);
                loadingDialog.dismissWaitingDialog();
                // Errors whose code equals the silent code close the dialog without a toast.
                if (error.getErrorCode().getCode() != ErrorCodes.getSilentCode()) {
                    DesignDialog.showToast(error.getErrorCode().getMessage());
                }
            }
        });
    }

    /**
     * Saves the token first, so the later user info request made through thirdLoginView can use
     * the new session.
     */
    private void onLoginSuccess(String token) {
        phoneInput.setEnabled(true);
        ZybussSession.getInstance().saveToken(token);
        loadingDialog.dismissWaitingDialog();
        SoftInputUtils.hideSoftInput(getActivity());
        thirdLoginView.getUserInfo(new ResponseCallback<UserInfo>() {
            @Override
            public void callback(UserInfo userInfo) {
                // A null UserInfo leaves the stored phone number unchanged.
                if (userInfo != null) {
                    LoginManager.getInstance().setPhoneNumber(userInfo.phone);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 登录回调
        if (requestCode == 11101) {
            // Request code 11101 is passed straight to the QQ SDK with thirdLoginView as the
            // listener.
            Tencent.onActivityResultData(requestCode, resultCode, data, thirdLoginView);
        }
        if (requestCode == 99) {
            // Types 1, 2 and 3 are handled the same way; any other inputType leaves the activity
            // open whatever the result.
            if (inputType == 1) {
                // Result 202 finishes the host with 202; otherwise the host finishes only when
                // IS_SKIP is true, passing the result code and data through.
                if (resultCode == 202) {
                    getActivity().setResult(202);
                    getActivity().finish();
                } else {
                    if (data != null && data.getBooleanExtra("IS_SKIP", false)) {
                        getActivity().setResult(resultCode, data);
                        getActivity().finish();
                    }
                }
            } else if (inputType == 2) {
                if (resultCode == 202) {
                    getActivity().setResult(202);
                    getActivity().finish();
                } else {
                    if (data != null && data.getBooleanExtra("IS_SKIP", false)) {
                        getActivity().setResult(resultCode, data);
                        getActivity().finish();
                    }
                }
            } else if (inputType == 3) {
                if (resultCode == 202) {
                    getActivity().setResult(202);
                    getActivity().finish();
                } else {
                    if (data != null && data.getBooleanExtra("IS_SKIP", false)) {
                        getActivity().setResult(resultCode, data);
                        getActivity().finish();
                    }
                }
            }
        } else if (requestCode == 100) {
            // Any result other than 19 finishes the host with 202.
            if (resultCode != 19) {
                getActivity().setResult(202);
                getActivity().finish();
            }
        } else if (requestCode == 1002) {// 找回密码后，跳转回来填充数据
            // The password is filled only when the phone field already holds all 13 characters.
            if (data != null && data.hasExtra("OUTPUT_PASSWORD")) {

                // The password returned by the password screen is sent straight to a login without
                // another tap.
                String password = data.getStringExtra("OUTPUT_PASSWORD");
                if (phoneInput != null && !(phoneInput.getText().toString().length() < 13)) {
                    fillPassword(password);
                }

            }
        }
    }

    private void fillPassword(String password) {
        passwordInput.setText(password);
        // performClick goes through onClick, so the protocol check and the status request still
        // apply before any login.
        enterButton.performClick();
    }

    /**
     * 用户主动切换登录方式时调用
     */
    @Override
    public void onVerifyLoginChanged(boolean verifyCodeLogin) {
        // Called by thirdLoginView when the user switches login mode.
        isVerifyCodeLogin = verifyCodeLogin;
        refreshLoginMode();
    }

    /**
     * Reports an exit event for whichever mode is current.
     */
    public void trackExit() {
        if (isVerifyCodeLogin) {
            LoginTracker.reportEventDefault("NB_N59_10_2");
        } else {
            LoginTracker.reportEventDefault("NB_N53_4_2");
        }
    }
}
