/*
 * Binds a third-party sign-in to a phone number, or registers it without one, using the auth code,
 * avatar URL, name, login type, sex and skip mode passed in by buildPostcard. Startup first tries
 * carrier quick login: quickInit, then preLogin to fetch the masked local number, then
 * quickOauthReg when the user taps bind with the agreement ticked. Any quick-login failure goes
 * through onQuickLoginFailed to a manual phone-and-SMS-code form that calls register. That form
 * can also poll checkToken after the user sends an upstream SMS. Each successful path saves the
 * token, loads user info and finishes.
 */
package com.baidu.homework.activity.user.passport;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.Request;
import com.baidu.homework.activity.user.UserPreference;
import com.baidu.homework.activity.user.newpassport.JiguangApproveLoginView;
import com.baidu.homework.activity.user.newpassport.LoginBaseActivity;
import com.baidu.homework.activity.user.newpassport.PassportAgreementHelper;
import com.baidu.homework.activity.user.newpassport.QuickLoginManager;
import com.baidu.homework.activity.user.newpassport.SwitchAccountListener;
import com.baidu.homework.base.ButtonStateHelper;
import com.baidu.homework.base.KeyboardHelper;
import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.base.TextStateHelper;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.login.LoginStatistics;
import com.baidu.homework.common.login.LoginTracker;
import com.baidu.homework.common.login.view.StateRelativeLayout;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetCallbacks.ErrorListener;
import com.baidu.homework.common.net.NetCallbacks.ResponseListener;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.task.Worker;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.common.ui.widget.NoDecorAvatarView;
import com.baidu.homework.common.utils.InputUtils;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.baidu.homework.resources.AppResources;
import com.baidu.sapi2.social.config.Sex;
import com.dradenor.api.AccountApi;
import com.dradenor.api.model.ApiResponse;
import com.dradenor.api.model.RegisterResult;
import com.dradenor.approve.BindResult;
import com.dradenor.approve.LoginResult;
import com.dradenor.approve.QuickBindCallback;
import com.dradenor.approve.QuickCallback;

/**
 * Registered in initViews(View) as the carrier view's login listener, so that view's failures also
 * reach onQuickLoginFailed; the same instance handles clicks for the countdown, no-receive, bind
 * and delete views.
 */
public class ThirdPartyLoginActivity extends LoginBaseActivity implements View.OnClickListener, SwitchAccountListener {

    /**
     * Filled from the intent by parseIntentExtras and passed unchanged into every bind or register
     * call; loginType also picks the platform string and the logged platform value.
     */
    String headUrl;
    String userName;
    String authCode;
    int loginType;
    private int sex;
    /**
     * 0 shows the title-bar skip action and 1 hides it; any other value leaves the view as
     * initTitleBar created it.
     */
    private int skipButtonType;
    private NoDecorAvatarView headAvatarView;
    private TextView nameText;
    EditText phoneEdit;
    private TextView phoneHintText;
    private EditText codeInput;
    private TextView codeHintText;
    TextView countDownText;

    StateRelativeLayout noReceiveLayout;
    Button loginButton;
    private TextView skipTextView;
    /**
     * Holds the only live resend timer; startCountDown cancels the previous one before replacing
     * it, and the send-error handler cancels it early.
     */
    private CountDownTimer countDownTimer;
    /**
     * True from the first tick until onFinish; while true, the phone watcher leaves the countdown
     * text alone, so editing the number cannot re-enable resend mid-countdown.
     */
    private boolean isCountingDown = false;
    LoadingDialog loadingDialog = new LoadingDialog();
    /**
     * Set by the phone watcher when the formatted length shrank compared with lastTextLength; it
     * decides whether the cursor steps back or forward over a space.
     */
    boolean isDeleting = false;
    private CheckBox agreeCheckBox;
    /**
     * canShowNoReceive, smsPhone and smsBody come from the send-code response; the last two become
     * the recipient and body of the upstream SMS opened by showNoReceiveDialog.
     */
    boolean canShowNoReceive;
    String smsPhone;
    String smsBody;
    /**
     * Set only after the SMS app was launched without an exception, and cleared by checkSmsVerify,
     * so polling starts at most once per launch.
     */
    boolean returnedFromSms;
    /**
     * pollRequest is the in-flight checkToken call, pollStartTime bounds retries to 30 s, and
     * pollCancelled, set from the checking dialog's cancel button, stops any further retry.
     */
    Request<?> pollRequest;
    long pollStartTime;
    String verifyCode;
    boolean pollCancelled;

    ImageView phoneDeleteView;
    ImageView codeDeleteView;

    LinearLayout normalContainer;
    /** 一键登录范围布局（极光） */
    JiguangApproveLoginView jiguangLoginView;

    /**
     * Starts true and is only ever set false by switchToPhoneLogin; no path turns quick mode back
     * on.
     */
    private boolean isQuickLogin = true;
    /**
     * Flipped on every checkbox click and read by checkAgreement before a quick bind.
     */
    private boolean isAgreementChecked = false;
    /**
     * Counts failed carrier auth results; startQuickLogin resets it once it passes 4.
     */
    private int failCount = 0;
    private int operatorType = 0;
    /**
     * Masked number from preLogin, or the typed phone after a successful register call.
     */
    private String phoneSecure = "";
    private LinearLayout bottomLayout;
    TextView operatorHintText;
    /**
     * Worker whose work() simply reruns startQuickLogin, so an attempt can be scheduled as a task.
     */
    private Worker quickLoginWorker = new Worker() {
        @Override
        public void work() {
            startQuickLogin();
        }
    };

    /**
     * Builds the route with six extras whose keys match what parseIntentExtras reads back.
     */
    public static Postcard buildPostcard(Context context,
                                                String headUrl,
                                                String userName,
                                                String authCode,
                                                int loginType,
                                                int sex,
                                                int skipButtonType) {
        return ARouter.getInstance().build("/login/thirdPart")
                .withString("INPUT_USER_HEAD_URL", headUrl)
                .withString("INPUT_USER_NAME", userName)
                .withString("INPUT_CODE", authCode)
                .withInt("INPUT_LOGIN_TYPE", loginType)
                .withInt("INPUT_SEX", sex)
                .withInt("INPUT_SKIPBTN", skipButtonType);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.login_activity_third_party_login;
    }

    /**
     * Clears the title and hides the back button. It also creates skipTextView, which
     * initViews(View) shows or hides, so it must run before that method.
     */
    private void initTitleBar() {
        setTitleText("");
        setLeftButtonVisible(false);
        skipTextView = getTitleBar().setRightTextView();
        skipTextView.setText("跳过");
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginTracker.reportEvent("TX_N5_1_2");
                showSkipBindDialog();
            }
        });
    }

    /**
     * One of two entry points to checkSmsVerify; the other is onActivityResult with request code
     * 1. Because of the returnedFromSms guard, whichever runs first starts polling and the second
     * returns at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        checkSmsVerify();
    }

    /**
     * Missing extras default to login type 1, sex 0 and skip type 0, so the skip action is shown.
     */
    private void parseIntentExtras(){
        headUrl = getIntent().getStringExtra("INPUT_USER_HEAD_URL");
        userName = getIntent().getStringExtra("INPUT_USER_NAME");
        authCode = getIntent().getStringExtra("INPUT_CODE");
        loginType = getIntent().getIntExtra("INPUT_LOGIN_TYPE", 1);
        sex = getIntent().getIntExtra("INPUT_SEX", 0);
        skipButtonType = getIntent().getIntExtra("INPUT_SKIPBTN", 0);
    }

    /**
     * Quick mode shows the carrier view and bottom agreement area and enables the button
     * immediately. Manual mode shows the form and disables the button until both watchers find
     * isInputValid true.
     */
    private void setQuickLoginMode(boolean isQuick) {
        normalContainer.setVisibility(isQuick ? View.GONE : View.VISIBLE);
        jiguangLoginView.setVisibility(isQuick ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(isQuick ? View.VISIBLE : View.GONE);
        if (isQuick) {
            loginButton.setText("本机号码一键绑定");
            loginButton.setEnabled(true);
            LoginTracker.reportEventParams("TX_N7_1_1", new String[]{"JGBD_lastfrom", "1"});
        } else {
            loginButton.setText("绑定");
            loginButton.setEnabled(false);
        }
        if (isQuick) {
            LoginStatistics.reportRegisterShow(0);
        } else {
            LoginStatistics.reportLoginShow(0);
        }
    }

    /**
     * Order matters: the extras must be parsed before the views read skipButtonType, and
     * initTitleBar must create skipTextView before initViews(View) changes its visibility.
     * Listeners are attached last, once every field view exists.
     */
    @Override
    public void initViews() {
        setSwapBackEnabled(false);
        LoginTracker.reportEvent("TX_N7_0_1");
        parseIntentExtras();
        initTitleBar();
        initViews(null);
        bindUserHead();
        setupListeners();
    }

    /**
     * Looks up all views and applies the quick-login layout. It ends by starting the first
     * quick-login attempt, so the waiting dialog appears as soon as the screen opens.
     * bindingSource is set here and cleared in finish.
     */
    private void initViews(View rootView) {
        normalContainer = findViewById(AppResources.IdRes.ll_bind_normal_container);
        jiguangLoginView = findViewById(AppResources.IdRes.jiguang_login_view);
        LoginStatistics.bindingSource = "2";
        bottomLayout = findViewById(AppResources.IdRes.ll_bottom_layout);
        operatorHintText = findViewById(AppResources.IdRes.tv_operator_hint_content);
        headAvatarView = findViewById(AppResources.IdRes.nav_head);
        nameText = findViewById(AppResources.IdRes.tv_name);
        phoneEdit = findViewById(AppResources.IdRes.et_phone);
        phoneHintText = findViewById(AppResources.IdRes.et_phone_hint);
        codeInput = findViewById(AppResources.IdRes.et_code);
        codeHintText = findViewById(AppResources.IdRes.et_code_hint);
        countDownText = findViewById(AppResources.IdRes.tv_count_down);
        noReceiveLayout = findViewById(AppResources.IdRes.srl_no_receive);
        loginButton = findViewById(AppResources.IdRes.btn_login);
        phoneDeleteView = findViewById(AppResources.IdRes.iv_phone_delete);
        codeDeleteView = findViewById(AppResources.IdRes.iv_lock_delete);
        agreeCheckBox = findViewById(AppResources.IdRes.checkbox_selector);
        // The agreement checkbox stays hidden until preLogin returns a masked number and the
        // carrier agreement text is shown.
        agreeCheckBox.setVisibility(View.GONE);
        agreeCheckBox.setOnClickListener(v -> onAgreeCheckClick(v));
        if (skipButtonType == 0) {
            skipTextView.setVisibility(View.VISIBLE);
            LoginTracker.reportEvent("TX_N5_1_1");
        } else if (skipButtonType == 1) {
            skipTextView.setVisibility(View.GONE);
        }
        phoneDeleteView.setOnClickListener(this);
        codeDeleteView.setOnClickListener(this);
        LoginTracker.reportEvent("TX_N5_0_1");
        setQuickLoginMode(isQuickLogin);
        jiguangLoginView.setBindTxtVisible(false);
        jiguangLoginView.setLoginListener(this);
        jiguangLoginView.setSwitchAccountText("切换手机号");
        startQuickLogin();
    }

    /**
     * Flips isAgreementChecked on each click; the statistic sends "1" or "2" according to the
     * checkbox's own checked state.
     */
    private void onAgreeCheckClick(View v) {
        isAgreementChecked = !isAgreementChecked;
        LoginStatistics.reportBinding(0, agreeCheckBox.isChecked() ? "1" : "2");
    }

    /**
     * Shows the waiting dialog once, then either falls back to the manual form or starts carrier
     * init, whose callback continues in onPhoneAuthResult. The dialog is dismissed by the fallback
     * paths or by preLogin's callback.
     */
    private void startQuickLogin() {
        if (!loadingDialog.isWaitingShowing()) {
            loadingDialog.showWaitingDialog(this, "请稍后...");
        }
        if (!QuickLoginManager.isQuickLoginAvailable(this)) {
            loadingDialog.dismissWaitingDialog();
            onQuickLoginFailed();
            return;
        }
        // failCount rises only when an auth result fails. Once five failures have gathered, the
        // next call resets the count to 0, shows a retry toast and goes straight to the manual
        // form without calling the SDK.
        if (failCount > 4) {
            failCount = 0;
            LoadingDialog.showToast("验证失败，请稍后重试！");
            onQuickLoginFailed();
            return;
        }
        QuickLoginManager.quickInit(this, (resultCode, result) -> onPhoneAuthResult(resultCode, result));
    }

    /**
     * A result code equal to QuickLoginManager.loginType counts as success and moves on to
     * preLogin; any other code counts one failure and switches to the manual form.
     */
    private void onPhoneAuthResult(int resultCode, String result) {
        if (resultCode == QuickLoginManager.loginType) {
            requestPhoneSecure();
        } else {
            failCount++;
            onQuickLoginFailed();
        }
    }

    /**
     * On success, stores the masked number and operator type, shows them in the carrier view with
     * the operator's agreement text in link color, and reveals the checkbox. Otherwise it falls
     * back to the manual form.
     */
    private void requestPhoneSecure() {
        QuickLoginManager.preLogin(new QuickCallback() {
            @Override
            public void loginResult(LoginResult loginResult) {
                loadingDialog.dismissWaitingDialog();
                if (loginResult.getCode() == QuickLoginManager.loginType) {
                    LoginTracker.reportEventParams("JC_N7_0_1", new String[]{"SJHBD_from", "1"});
                    phoneSecure = loginResult.getSecurityPhone();
                    operatorType = loginResult.getOperatorType();
                    jiguangLoginView.setPhoneSecureNum(loginResult.getSecurityPhone());
                    PassportAgreementHelper.setCarrierAgreementText(ThirdPartyLoginActivity.this,
                            operatorHintText, loginResult.getOperatorType(), PassportAgreementHelper.linkColor);
                    agreeCheckBox.setVisibility(View.VISIBLE);
                } else {
                    onQuickLoginFailed();
                }
            }
        });
    }

    /**
     * When the agreement is unticked, redraws the operator agreement text in hint color and shows
     * a toast; the return value gates the quick bind in onClick.
     */
    private boolean checkAgreement() {
        if (!isAgreementChecked) {
            PassportAgreementHelper.setCarrierAgreementText(this, operatorHintText, operatorType, PassportAgreementHelper.hintColor);
            LoadingDialog.showToast("同意下方协议才可继续登录哦~");
        }
        return isAgreementChecked;
    }

    private void setupListeners() {
        // 输入手机号时按 3 4 4 位插入空格并修正光标位置
        phoneEdit.addTextChangedListener(new TextWatcher() {
            // Per-watcher state: lengths before and after the edit, spaces present before it,
            // spaces added by formatting, and the shifting insert offset.
            private int aftertxtlength;
            private int spaceCount;
            boolean needFormat = true;
            private int addSpaceCount;
            private int insertOffset;

            // Counts spaces before the edit so afterTextChanged can tell how many new spaces were
            // added ahead of the cursor.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforetxtlength = s.length();
                spaceCount = 0;
                for (int i = 0; i < s.toString().length(); i++) {
                    if (s.charAt(i) == ' ') {
                        spaceCount++;
                    }
                }
            }

            private int beforetxtlength;

            // Formats only when the length changed and exceeds 3. Equal lengths also end the
            // nested callback caused by s.replace in afterTextChanged once the text is already
            // formatted.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                aftertxtlength = s.length();
                if (aftertxtlength != beforetxtlength && aftertxtlength > 3) {
                    needFormat = true;
                } else
                    needFormat = false;
            }

            // Strips all spaces and reinserts them, fixes the cursor, and then updates the bind
            // button, countdown text, hint and delete icon for every edit, formatted or not.
            @Override
            public void afterTextChanged(Editable s) {
                if (needFormat) {
                    if (aftertxtlength - lastTextLength < 0) {
                        isDeleting = true;
                    } else {
                        isDeleting = false;
                    }
                    lastTextLength = aftertxtlength;
                    int lastselction = phoneEdit.getSelectionEnd();
                    String str = s.toString().replaceAll(" ", "");
                    StringBuffer strNew = new StringBuffer(str);
                    addSpaceCount = 0;
                    insertOffset = 1;
                    // insertOffset accounts for spaces already inserted. For "13812345678", i == 2
                    // inserts at index 3 to give "138 12345678", and i == 6 inserts at index 8 to
                    // give "138 1234 5678", which is 13 characters.
                    for (int i = 0; i < str.length(); i++) {
                        if (i == 2) {
                            strNew.insert(i + insertOffset, " ");
                            addSpaceCount++;
                            insertOffset++;
                        } else if (i == 6) {
                            strNew.insert(i + insertOffset, " ");
                            addSpaceCount++;
                            insertOffset++;
                        }
                    }
                    String res = strNew.toString();
                    // A number ending exactly at a group boundary gets a trailing space: "138"
                    // becomes "138 ". The space is removed and no longer counted, so the text
                    // stays "138".
                    if (res.endsWith(" ")) {
                        res = res.substring(0, res.length() - 1);
                        addSpaceCount--;
                    }
                    s.replace(0, s.length(), res);
                    // Typing the fourth digit gives "1381" with the cursor at 4; formatting yields
                    // "138 1" with one added space against zero before, so the cursor moves to 5.
                    // The following checks clamp it inside the text.
                    if (addSpaceCount > spaceCount)
                        lastselction += (addSpaceCount - spaceCount);
                    if (lastselction > s.length()) {
                        lastselction = s.length();
                    } else if (lastselction < 0) {
                        lastselction = 0;
                    }
                    // If the cursor sits just after a space, it steps back past the space when
                    // deleting and forward when typing, so it never rests beside a separator.
                    if (lastselction > 1) {
                        if (s.charAt(lastselction - 1) == ' ') {
                            if (isDeleting) {
                                --lastselction;
                            } else {
                                ++lastselction;
                            }
                        }
                    }
                    phoneEdit.setSelection(lastselction);
                    needFormat = false;
                }
                // Exactly 13 characters means 11 digits in 3-4-4 groups, which enables the
                // get-code text unless a countdown is running.
                loginButton.setEnabled(isInputValid());
                if (!isCountingDown) {
                    if (s.length() == 13) {
                        countDownText.setEnabled(true);
                        TextStateHelper.setState(countDownText, ButtonStateHelper.STATE_ACTIVE);
                    } else {
                        countDownText.setEnabled(false);
                        TextStateHelper.setState(countDownText, ButtonStateHelper.STATE_DISABLED);
                    }
                }
                if (s.length() > 0) {
                    phoneDeleteView.setVisibility(View.VISIBLE);
                    phoneHintText.setVisibility(View.GONE);
                } else {
                    phoneDeleteView.setVisibility(View.GONE);
                    phoneHintText.setVisibility(View.VISIBLE);
                }
            }
        });
        // The code field only refreshes the bind button and swaps its hint for the delete icon; it
        // does no formatting.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                loginButton.setEnabled(isInputValid());
                if (s.length() > 0) {
                    codeHintText.setVisibility(View.GONE);
                    codeDeleteView.setVisibility(View.VISIBLE);
                } else {
                    codeHintText.setVisibility(View.VISIBLE);
                    codeDeleteView.setVisibility(View.GONE);
                }
            }
        });

        // Each delete icon appears only while its field has focus and holds text; the text
        // watchers also show it whenever text is present.
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(phoneEdit.getText())) {
                    phoneDeleteView.setVisibility(View.VISIBLE);
                } else {
                    phoneDeleteView.setVisibility(View.GONE);
                }
            }
        });
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(codeInput.getText())) {
                    codeDeleteView.setVisibility(View.VISIBLE);
                } else {
                    codeDeleteView.setVisibility(View.GONE);
                }
            }
        });
        countDownText.setOnClickListener(this);
        noReceiveLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    /**
     * Static, so the previous formatted length is shared across instances and kept between
     * openings of this screen; only the phone watcher reads and writes it.
     */
    static int lastTextLength;

    /**
     * On finger lift, a tap inside either field makes it focusable and opens the keyboard. A tap
     * anywhere else makes both fields unfocusable and hides the keyboard. The event is always
     * passed on, so normal click handling still runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float rawX = ev.getRawX();
        float rawY = ev.getRawY();
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (PassportAgreementHelper.isPointInView(phoneEdit, rawX, rawY)) {
                phoneEdit.setFocusable(true);//设置输入框可聚集
                phoneEdit.setFocusableInTouchMode(true);//设置触摸聚焦
                phoneEdit.setCursorVisible(true);//显示光标
                KeyboardHelper.showSoftInput(phoneEdit, this);
            } else if (PassportAgreementHelper.isPointInView(codeInput, rawX, rawY)) {
                codeInput.setFocusable(true);//设置输入框可聚集
                codeInput.setFocusableInTouchMode(true);//设置触摸聚焦
                codeInput.setCursorVisible(true);//显示光标
                KeyboardHelper.showSoftInput(codeInput, this);
            } else {
                phoneEdit.setFocusable(false);
                phoneEdit.setCursorVisible(false);
                phoneEdit.setFocusableInTouchMode(false);
                codeInput.setFocusable(false);
                codeInput.setCursorVisible(false);
                codeInput.setFocusableInTouchMode(false);
                InputUtils.hideSoftInput(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Requires the formatted 13-character phone (11 digits plus two spaces) and a code of at least
     * 4 characters.
     */
    boolean isInputValid() {
        return phoneEdit.getText().toString().length() == 13 &&
                codeInput.getText().toString().length() >= 4;
    }

    private void bindUserHead() {
        headAvatarView.bind(headUrl);
        nameText.setText(userName);
    }

    /**
     * Routes clicks by view id; the bind button uses quick bind or manual register depending on
     * isQuickLogin, and the statistic branch checks the same flag.
     */
    @Override
    public void onClick(View v) {
        if (AppResources.IdRes.tv_count_down == v.getId()) {
            // The timer is started before the request so the send-error handler has a timer to
            // cancel and reset.
            startCountDown();
            sendVerifyCode();
            LoginStatistics.reportLoginSuccess(0);
        } else if (AppResources.IdRes.srl_no_receive == v.getId()) {
            showNoReceiveDialog();
        } else if (AppResources.IdRes.btn_login == v.getId()) {
            if(isQuickLogin) {
                if(checkAgreement()){
                    LoginTracker.reportEventParams("TX_N7_1_2", new String[]{"JGBD_lastfrom", "1"});
                    bindPhoneAccount(authCode, headUrl, userName, true);
                }
            } else {
                // The manual path sends the typed code and the phone with spaces removed;
                // isHavePhoneType true selects the bind wording in the dialog and toasts.
                bindOrRegisterThirdParty(authCode, codeInput.getText().toString(), getPlatformName(loginType), phoneEdit.getText().toString().replaceAll(" ", ""), headUrl, userName, true);
            }
            if (isQuickLogin) {
                LoginStatistics.reportRegisterClick(0);
            } else {
                LoginStatistics.reportLoginClick(0);
            }
        } else if (AppResources.IdRes.iv_phone_delete == v.getId()) {
            if(phoneEdit != null)
                phoneEdit.setText("");
        } else if (AppResources.IdRes.iv_lock_delete == v.getId()) {
            if(codeInput != null)
                codeInput.setText("");
        }
    }

    /**
     * Shows a non-cancelable waiting dialog and runs the carrier OAuth registration. On success it
     * continues to onBindSuccess with uid, password flag and registered flag; on failure it shows
     * the server message and switches to the manual form.
     */
    private void bindPhoneAccount(String authCode, String headUrl, String userName, boolean isHavePhoneType) {
        loadingDialog.showWaitingDialog(this, isHavePhoneType ? getString(AppResources.StringRes.third_party_login_bound_waiting) : getString(AppResources.StringRes.third_party_login_register_waiting), false);
        QuickLoginManager.quickOauthReg(this, authCode, headUrl, userName, Sex.getSex(sex), new QuickBindCallback() {
            @Override
            public void bindResult(BindResult result) {
                if (result != null) {
                    if (result.success) {
                        onBindSuccess(result.uid, result.passwordExist, result.registered, isHavePhoneType);
                    } else {
                        loadingDialog.dismissWaitingDialog();
                        LoadingDialog.showToast(result.message);
                        onQuickLoginFailed();
                    }
                }
            }
        });
    }

    /**
     * Requests an SMS code for the unspaced phone and platform. The response only records whether
     * the no-receive option may appear and the upstream SMS number and body. On error it shows the
     * message, cancels the timer and calls onFinish directly so the resend text returns at once.
     */
    private void sendVerifyCode() {
        AccountApi.getInstance().getLoginToken(this, phoneEdit.getText().toString().replaceAll(" ", ""), 1,
                getPlatformName(loginType),
                "", "", new ResponseCallback() {

                    @Override
                    public void callback(Object data) {
                        onApiResponse((ApiResponse) data);
                    }

                    public void onApiResponse(ApiResponse data) {
                        if (data != null) {
                            canShowNoReceive = data.noReceiveFlag == 1;
                            smsPhone = data.key;
                            smsBody = data.secret;
                        }
                    }

                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(NetError error) {
                        error.printStackTrace();
                        LoadingDialog.showToast(ThirdPartyLoginActivity.this,
                                error.getErrorCode().getMessage(), false);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        }
                    }
                });
    }

    /**
     * Runs a 60-second countdown with one-second ticks, showing whole seconds left. onFinish
     * enables resend only if the phone still has 13 characters.
     */
    private void startCountDown() {
        countDownText.setEnabled(false);
        if (countDownTimer != null)
            countDownTimer.cancel();
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                isCountingDown = true;
                countDownText.setText(getString(AppResources.StringRes.passport_verify_code_remaining_time,
                        millisUntilFinished / 1000));
                countDownText.setEnabled(false);
                TextStateHelper.setState(countDownText, ButtonStateHelper.STATE_COUNTING);
                // Integer division makes this match the tick whose remaining time is 30000–30999
                // ms, for example 30400 / 1000 = 30. That reveals the no-receive option about
                // halfway through, when the server allowed it.
                if (canShowNoReceive && millisUntilFinished / 1000 == 30)
                    noReceiveLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                isCountingDown = false;
                if (phoneEdit.getText().toString().length() == 13) {
                    countDownText.setEnabled(true);
                    TextStateHelper.setState(countDownText, ButtonStateHelper.STATE_ACTIVE);
                } else {
                    countDownText.setEnabled(false);
                    TextStateHelper.setState(countDownText, ButtonStateHelper.STATE_DISABLED);
                }
                countDownText.setText(getString(AppResources.StringRes.passport_get_verify_code_again));
            }
        }.start();
    }

    /**
     * Explains the upstream SMS option with the body and number from the send response. The right
     * button opens an SMS compose screen addressed to smsPhone with smsBody prefilled.
     */
    private void showNoReceiveDialog() {
        loadingDialog.showDialog(this, getString(AppResources.StringRes.third_party_login_count_down_dialog_title),
                getString(AppResources.StringRes.third_party_login_count_down_dialog_cancel),
                getString(AppResources.StringRes.third_party_login_count_down_dialog_send),
                new LoadingDialog.DialogButtonListener() {
                    @Override
                    public void OnLeftButtonClick() {
                        loadingDialog.dismissDialog();
                    }

                    @Override
                    public void OnRightButtonClick() {
                        loadingDialog.dismissDialog();
                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                        smsIntent.setData(Uri.parse("smsto:" + smsPhone));
                        smsIntent.putExtra("sms_body", smsBody);
                        try {
                            // Request code 1 is the value onActivityResult checks before starting
                            // verification.
                            startActivityForResult(smsIntent, 1);
                            returnedFromSms = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, Html.fromHtml(getString(AppResources.StringRes.user_no_receive_verify_code_dialog_content,
                        smsBody, smsPhone)));

    }

    /**
     * Shows a blocking checking dialog whose only button cancels the in-flight poll, records the
     * start time for the 30-second limit, and sends the first check.
     */
    private void checkSmsVerify() {
        // Polling runs only when the user has just come back from the SMS app.
        if (!returnedFromSms)
            return;
        pollCancelled = false;
        loadingDialog.showDialog(this, "", getString(AppResources.StringRes.third_party_login_train_dialog_cancel), "", new LoadingDialog.DialogButtonListener() {
            @Override
            public void OnLeftButtonClick() {
                if (pollRequest != null) {
                    pollRequest.cancel();
                    pollCancelled = true;
                }
            }

            @Override
            public void OnRightButtonClick() {
            }
        }, getString(AppResources.StringRes.third_party_login_train_dialog_checking), false, false, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        // Cleared before the request so the second of onResume and onActivityResult returns early
        // instead of starting a parallel poll.
        returnedFromSms = false;
        pollStartTime = System.currentTimeMillis();
        requestVerifyCode();
    }

    /**
     * Each call cancels any previous request before sending a new checkToken, so at most one poll
     * is in flight. A cancel from the dialog stops rescheduled retries through pollCancelled.
     */
    void requestVerifyCode() {
        if (pollCancelled)
            return;
        if (pollRequest != null)
            pollRequest.cancel();
        pollRequest = AccountApi.getInstance().checkToken(this, phoneEdit.getText().toString().replaceAll(" ", ""), new ResponseCallback() {

            @Override
            public void callback(Object data) {
                onLoginResult((com.dradenor.api.model.LoginResult) data);
            }

            public void onLoginResult(com.dradenor.api.model.LoginResult result) {
                loadingDialog.dismissDialog();
                if (result != null) {
                    // A non-zero isNewUser is turned into a string and used as the verification
                    // code for the same register call as the manual path.
                    if (result.isNewUser != 0) {
                        verifyCode = String.valueOf(result.isNewUser);
                        bindOrRegisterThirdParty(authCode, verifyCode, getPlatformName(loginType), phoneEdit.getText().toString().replaceAll(" ", ""),
                                headUrl, userName, true);
                    } else if (result.status > 0) {
                        // Otherwise a positive status is the retry delay in seconds: status 3
                        // waits 3000 ms before polling again. Retries stop with a toast once more
                        // than 30000 ms have passed since pollStartTime.
                        if (System.currentTimeMillis() - pollStartTime > 30000) {
                            LoadingDialog.showToast(ThirdPartyLoginActivity.this,
                                    "短信校验失败,请稍后重试", false);
                        } else {
                            long delayTime = result.status * 1000;
                            noReceiveLayout.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    requestVerifyCode();
                                }
                            }, delayTime);
                        }
                    }
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(NetError error) {
                loadingDialog.dismissDialog();
                LoadingDialog.showToast(ThirdPartyLoginActivity.this,
                        error.getErrorCode().getMessage(), false);
            }
        });

    }

    /**
     * Shared by three callers: manual bind with a typed code, SMS polling with a server-supplied
     * code, and the skip dialog with an empty code and phone. Any non-null result counts as a bind
     * and goes to onBindSuccess; a null result or a network error closes the dialog with a toast.
     */
    void bindOrRegisterThirdParty(String authCode, String verifyCode,
                                         String thirdType, String phone, String headUrl, String userName, boolean isHavePhoneType) {
        loadingDialog.showWaitingDialog(this, isHavePhoneType ? getString(AppResources.StringRes.third_party_login_bound_waiting) : getString(AppResources.StringRes.third_party_login_register_waiting), false);

        AccountApi.getInstance().register(this, authCode, verifyCode, thirdType, phone, headUrl, userName, 1,
                Sex.getSex(sex), new ResponseCallback() {

                    @Override
                    public void callback(Object data) {
                        onStatusInfo((RegisterResult) data);
                    }

                    public void onStatusInfo(RegisterResult statusinfo) {
                        if (statusinfo != null) {
                            phoneSecure = phone;
                            // The result's success value is passed in the registered position, so
                            // it decides isFirstLogin in loadUserInfo.
                            onBindSuccess(statusinfo.uid, statusinfo.passwordExist, statusinfo.success, isHavePhoneType);
                        } else {
                            loadingDialog.dismissWaitingDialog();
                            LoadingDialog.showToast(isHavePhoneType ? getString(AppResources.StringRes.third_party_bound_fail) : getString(AppResources.StringRes.third_party_register_fail));
                        }
                    }

                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(NetError error) {
                        loadingDialog.dismissWaitingDialog();
                        LoadingDialog.showToast(error.getErrorCode().getMessage());
                    }
                });
    }

    /**
     * An empty token fails with the bind or register toast. Otherwise the token is saved before
     * user info is requested, and the statistic records whether the quick or manual path was used.
     */
    void onBindSuccess(String token, int passwordExist, int registered, boolean isHavePhoneType) {
        if (!TextUtils.isEmpty(token)) {
            ZybussSession.getInstance().saveToken(token);
            // A registered value of 1 is passed on as isFirstLogin.
            loadUserInfo(isHavePhoneType, registered == 1);
            if (isQuickLogin) {
                LoginTracker.reportEventParams("JC_N7_1_2", new String[]{"SJHBD_from", "1"});
            } else {
                LoginTracker.reportEventParams("JC_N7_1_2", new String[]{"SJHBD_from", "2"});
            }
        } else {
            loadingDialog.dismissWaitingDialog();
            LoadingDialog.showToast(isHavePhoneType ? getString(AppResources.StringRes.third_party_bound_fail) : getString(AppResources.StringRes.third_party_register_fail));
        }
    }

    /**
     * On valid user info, logs the bind, marks login as intercepted, stores the login type and
     * new-user flag, runs new-user setup when needed, and finishes. A null result or a network
     * error keeps the screen open with a failure toast.
     */
    private void loadUserInfo(final boolean isHavePhoneType, final boolean isFirstLogin) {
        LoginManager.getInstance().requestUserInfo(this, new ResponseListener() {

            @Override
            public void onResponse(Object data) {
                onUserInfo((UserInfo) data);

            }

            public void onUserInfo(UserInfo userInfo) {
                loadingDialog.dismissWaitingDialog();
                if (userInfo != null) {
                    logBindEvent();
                    LoginManager.getInstance().interceptLogin(true);
                    ThirdPartyLoginHelper.saveLoginType(loginType);
                    // A first login is a new account: NEW_USER is stored, and onNewUserLogin gives it
                    // the sex and grade chosen before login.
                    PreferenceHelper.putBoolean(UserPreference.NEW_USER, isFirstLogin);
                    if(isFirstLogin){
                        LoginManager.getInstance().onNewUserLogin(userInfo);
                    }
                    finish();
                } else {
                    LoadingDialog.showToast(isHavePhoneType ? getString(AppResources.StringRes.third_party_bound_fail) : getString(AppResources.StringRes.third_party_register_fail));
                }
            }
        }, new ErrorListener() {

            @Override
            public void onErrorResponse(NetError error) {
                loadingDialog.dismissWaitingDialog();
                LoadingDialog.showToast(isHavePhoneType ? getString(AppResources.StringRes.third_party_bound_fail) : getString(AppResources.StringRes.third_party_register_fail));
            }
        });
    }

    /**
     * The left "跳过" button registers the third-party account with no phone, and isHavePhoneType
     * false selects the register wording. The right "绑定" handler is empty, so the user stays on
     * the bind screen.
     */
    private void showSkipBindDialog() {
        loadingDialog.showDialog(this, "建议绑定手机号", "跳过", "绑定", new LoadingDialog.DialogButtonListener() {

            @Override
            public void OnLeftButtonClick() {
                bindOrRegisterThirdParty(authCode, "", getPlatformName(loginType), "",
                        headUrl, userName, false);
            }

            @Override
            public void OnRightButtonClick() {
            }
        }, "这次不绑定没机会了！绑定已注册手机\n号可合并所有数据", false, false, null);
    }

    /**
     * Cancels the poll request and the timer so neither touches this screen's views after it is
     * destroyed, and clears the quick-login manager's cache.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(pollRequest != null)
            pollRequest.cancel();
        if(countDownTimer != null)
            countDownTimer.cancel();
        QuickLoginManager.clearCache();
    }

    /**
     * Only request code 1, the SMS app launched from the no-receive dialog, starts verification.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            checkSmsVerify();
        }
    }

    /**
     * Back finishes with result code 19; the statistic depends on whether the screen was still in
     * quick mode.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
        if(isQuickLogin) {
            LoginStatistics.reportPhoneShow(0);
        } else {
            LoginStatistics.reportLoginFail(0);
        }
    }

    /**
     * Sets result code 19 before finishing so the caller can tell a back-out apart from a
     * completed bind.
     */
    private void finishWithResult() {
        setResult(19);
        finish();
    }

    /**
     * Posted to the UI thread because switchToPhoneLogin changes views and the keyboard, which
     * lets callbacks on any thread use it.
     */
    @Override
    public void onQuickLoginFailed() {
        runOnUiThread(() -> {
            switchToPhoneLogin();
        });
    }

    /**
     * Reports the switch event only the first time quick mode is left, turns quick mode off for
     * good, closes any waiting dialog, and focuses the phone field with the keyboard open.
     */
    private void switchToPhoneLogin() {
        if(isQuickLogin) {
            LoginTracker.reportEventParams("JC_N7_0_1", new String[]{"SJHBD_from", "2"});
        }
        LoginStatistics.reportRegisterSuccess(0);
        isQuickLogin = false;
        if(loadingDialog != null){
            loadingDialog.dismissWaitingDialog();
        }
        setQuickLoginMode(false);

        phoneEdit.setFocusable(true);//设置输入框可聚集
        phoneEdit.setFocusableInTouchMode(true);//设置触摸聚焦
        phoneEdit.setCursorVisible(true);//显示光标
        KeyboardHelper.showSoftInput(phoneEdit, this);
    }


    /**
     * Clears the bindingSource value that initViews(View) set to "2", on every finish path.
     */
    @Override
    public void finish() {
        super.finish();
        LoginStatistics.bindingSource = "";
    }

    /**
     * The event name depends on whether the phone field has text. Login type 1 is logged as
     * thirdPartyType "2" and type 2 as "1"; other types log nothing.
     */
    void logBindEvent() {
        String logName = "LOGIN_BINDTHIRDPARTY_REGISTER_WITHOUTPHONE";
        if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
            logName = "LOGIN_BINDTHIRDPARTY_BIND_PHONE";
        }
        switch (loginType) {
            case 1:
                LoginTracker.reportEventParams(logName, new String[]{"thirdPartyType", "2"});
                break;
            case 2:
                LoginTracker.reportEventParams(logName, new String[]{"thirdPartyType", "1"});
                break;
        }
    }

    /**
     * Maps login type 1 and 2 to the platform strings sent with code and register requests; any
     * other value returns an empty string.
     */
    String getPlatformName(int loginType) {
        String thirdName = "";
        switch (loginType) {
            case 1:
                thirdName = "weixin";
                break;
            case 2:
                thirdName = "qq";
                break;
        }
        return thirdName;
    }
}
