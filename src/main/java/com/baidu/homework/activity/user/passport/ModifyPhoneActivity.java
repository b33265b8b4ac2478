/*
 * Binds or changes the account phone, either by a one-tap carrier route or by SMS code. If the
 * title equals the bound-phone string or INPUT_SUYAN is set, initViews starts the one-tap route:
 * startApproveLogin initialises QuickLoginManager, then onApproveResult and fetchQuickLoginPhone
 * obtain a masked number and carrier type, and submitModify calls bindByApprove once the agreement
 * is accepted. Every one-tap failure goes through resetBindFlow, which clears needBindFlow and
 * switches the UI to the code form. From then on requestVerifyCode checks the number with the
 * server before a code is sent, and submitModify calls bindByVerifyCode. A number already
 * registered opens a dialog that can hand over to login under request code 1201.
 */
package com.baidu.homework.activity.user.passport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.baidu.homework.activity.user.bind.BindPhoneDialog;
import com.baidu.homework.activity.user.newpassport.JiguangApproveLoginView;
import com.baidu.homework.activity.user.newpassport.PassportAgreementHelper;
import com.baidu.homework.activity.user.newpassport.QuickLoginManager;
import com.baidu.homework.activity.user.newpassport.SwitchAccountListener;
import com.baidu.homework.base.KeyboardHelper;
import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.common.log.Logger;
import com.baidu.homework.common.login.CommonPrefs;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.login.LoginModulePreference;
import com.baidu.homework.common.login.LoginStatistics;
import com.baidu.homework.common.login.LoginTracker;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.async.PriorityRunnable;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.baidu.homework.resources.AppResources;
import com.dradenor.api.AccountApi;
import com.dradenor.api.model.StringPair;
import com.dradenor.approve.LoginResult;
import com.dradenor.approve.QuickBindCallback;
import com.dradenor.approve.BindResult;
import com.dradenor.approve.QuickCallback;

public class ModifyPhoneActivity extends BaseModifyActivity implements SwitchAccountListener {
    private JiguangApproveLoginView approveLoginView;
    private LinearLayout normalBindContainer;

    private String inputTitle;
    String inputHint;
    private CheckBox agreementCheckBox;
    TextView operatorHintText;
    TextView chinaMobileHintText;
    /**
     * True while the one-tap route is active. initViews clears it for other entries and
     * resetBindFlow clears it; nothing sets it back to true.
     */
    private boolean needBindFlow = true;
    /**
     * Flipped on each checkbox click rather than read from isChecked(). It starts false, matching
     * an unticked box.
     */
    private boolean agreementAccepted = false;
    /**
     * Raised by each failed one-tap initialisation. Once it is above 4 (five failures),
     * startApproveLogin gives up with a toast and resets it to 0.
     */
    private int verifyFailCount = 0;
    /**
     * Masked number from preLogin. It is passed to the registered-phone dialog when one-tap bind
     * returns code 21000.
     */
    private String securePhoneNum = "";
    /**
     * Carrier type from preLogin; it selects which agreement text PassportAgreementHelper shows.
     */
    private int operatorType = 0;
    /**
     * Set only in initViews for one-tap entry and never cleared. Unlike needBindFlow, it only
     * decides which LoginStatistics events fire.
     */
    private boolean fromBoundPhone;
    private PriorityRunnable retryLoginTask = new PriorityRunnable() {
        @Override
        public void work() {
            startApproveLogin();
        }
    };
    /**
     * Read from INPUT_SUYAN. When true, initViews takes the one-tap route whatever the title is.
     */
    private boolean suyanFlag;

    public static Postcard buildPhonePostcard(Context context) {
        return com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/modify/phone");
    }

    /**
     * The title replaces the default page title, and the hint becomes the success toast; if either
     * is empty, the default title or "修改成功" is used.
     */
    public static Intent createHintIntent(Context context, String title, String hint) {
        Intent intent = new Intent(context, ModifyPhoneActivity.class);
        intent.putExtra("INPUT_TITLE", title);
        intent.putExtra("INPUT_HINT", hint);
        return intent;
    }

    /**
     * Stores showBindTxt as INPUT_SUYAN, which initViews reads only to force the one-tap route.
     */
    public static Intent createHintIntent(Context context, String title, String hint, boolean showBindTxt) {
        Intent intent = createHintIntent(context, title, hint);
        intent.putExtra("INPUT_SUYAN", showBindTxt);
        return intent;
    }

    private void readIntentExtras() {
        inputTitle = getIntent().getStringExtra("INPUT_TITLE");
        inputHint = getIntent().getStringExtra("INPUT_HINT");
        suyanFlag = getIntent().getBooleanExtra("INPUT_SUYAN", false);
    }

    /**
     * Gate for one-tap bind. When the agreement is not accepted, it redraws the carrier agreement
     * text in the hint colour and shows a toast; it returns the flag either way.
     */
    private boolean checkAgreement() {
        if(!agreementAccepted) {
            PassportAgreementHelper.setCarrierAgreementText(this, operatorHintText,operatorType, PassportAgreementHelper.hintColor);
            LoadingDialog.showToast("同意下方协议才可继续登录哦~");
        }
        return agreementAccepted;
    }

    @Override
    public void initViews() {
        super.initViews();
        readIntentExtras();
        approveLoginView = (JiguangApproveLoginView) findViewById(AppResources.IdRes.jiguang_bind_view);
        normalBindContainer = (LinearLayout) findViewById(AppResources.IdRes.ll_normal_bind_container);
        chinaMobileHintText = (TextView) findViewById(AppResources.IdRes.tv_china_mobile_hint_content);
        operatorHintText = (TextView) findViewById(AppResources.IdRes.tv_operator_hint_content);

        agreementCheckBox = (CheckBox) findViewById(AppResources.IdRes.checkbox_selector);
        // Stays hidden until preLogin returns a number, so it cannot be ticked before then.
        agreementCheckBox.setVisibility(View.GONE);
        agreementCheckBox.setOnClickListener(v -> {
            agreementAccepted = !agreementAccepted;
            if(fromBoundPhone && needBindFlow){
                // Reports "1" for checked and "2" for unchecked, only on the one-tap route entered
                // from a bound-phone entry.
                LoginStatistics.reportBinding(0, agreementCheckBox.isChecked() ? "1" : "2");
            }
        });

        approveLoginView.setLoginListener(this);
        approveLoginView.setBindTxtVisible(false);
        approveLoginView.setSwitchAccountText("切换手机号");
        LoginTracker.reportEvent("BENDINGPHONE_PAGE_SHOW");

        if (!TextUtils.isEmpty(inputTitle)) {
            setPageTitle(inputTitle);
        } else {
            setPageTitleRes(AppResources.StringRes.passport_change_phone);
        }
        confirmButton.setText(AppResources.StringRes.passport_verify_confirm);

        // 一键绑定手机号
        String boundPhone = getString(AppResources.StringRes.account_safe_bound_phone_account);
        // TextUtils.equals accepts a null inputTitle. Other entries skip the one-tap route and
        // open the code form directly.
        if (TextUtils.equals(inputTitle,boundPhone) || suyanFlag) {
            updateBindState(true);
            startApproveLogin();
            fromBoundPhone = true;
        }else {
            needBindFlow = false;
            updateUnbindState(false);
        }
    }

    /**
     * 一键登录状态UI
     */
    private void updateBindState(boolean isBind) {
        // Only refreshBindState calls this with false: it shows the manual form, labels confirm
        // "绑定", focuses the phone field and opens the keyboard. With true, confirm is enabled at
        // once; checkAgreement still blocks binding until the box is ticked.
        confirmButton.setText(isBind ? "本机号码一键绑定" : "绑定");
        confirmButton.setEnabled(isBind);
        approveLoginView.setVisibility(isBind ? View.VISIBLE: View.GONE);
        bottomLayout.setVisibility(isBind ? View.VISIBLE: View.GONE);
        normalBindContainer.setVisibility(!isBind ? View.VISIBLE : View.GONE);
        if(!isBind) {
            accountEdit.setFocusable(true);
            accountEdit.setFocusableInTouchMode(true);
            accountEdit.setCursorVisible(true);
            KeyboardHelper.showSoftInput(accountEdit, this);
        }
        if(isBind){
            LoginStatistics.reportRegisterShow(0);
        }else {
            LoginStatistics.reportLoginShow(0);
        }
    }

    /**
     * 非一键登录状态UI
     */
    private void updateUnbindState(boolean isBind) {
        // Called only from initViews with false. It matches updateBindState(false) except that it
        // keeps the verify-confirm label, leaves confirm disabled and reports no statistics.
        confirmButton.setText(AppResources.StringRes.passport_verify_confirm);
        confirmButton.setEnabled(isBind);
        approveLoginView.setVisibility(isBind ? View.VISIBLE: View.GONE);
        bottomLayout.setVisibility(isBind ? View.VISIBLE: View.GONE);
        normalBindContainer.setVisibility(isBind ? View.GONE : View.VISIBLE);
        if(!isBind) {
            accountEdit.setFocusable(true);
            accountEdit.setFocusableInTouchMode(true);
            accountEdit.setCursorVisible(true);
            KeyboardHelper.showSoftInput(accountEdit, this);
        }
    }

    /**
     * 启动JG一键登录后后台取号和预取号流程
     */
    private void startApproveLogin() {
        // Shows the waiting dialog only if it is not already showing. Each exit below, or in the
        // callbacks, dismisses it: directly, in preLogin, or through refreshBindState.
        if (!loadingDialog.isWaitingDialogShowing()) {
            loadingDialog.showWaitingDialog(this,"");
        }
        // Without one-tap support, goes straight to the code form.
        if (!QuickLoginManager.isQuickLoginAvailable(this)) {
            loadingDialog.dismissWaitingDialog();
            resetBindFlow();
            return;
        }
        if (verifyFailCount > 4) {
            verifyFailCount = 0;
            loadingDialog.dismissWaitingDialog();
            LoadingDialog.showToast("验证失败，请稍后重试！");
            resetBindFlow();
            return;
        }
        // The result of initialisation arrives in onApproveResult through the callback.
        QuickLoginManager.quickInit(ModifyPhoneActivity.this, (loginType, error) -> onApproveResult(loginType, error));
    }

    /**
     * <p>一键登录初始化回调</p>
     */
    private void onApproveResult(int loginType, String error) {
        // QuickLoginManager.loginType is the success value for both init and preLogin. Any other
        // value counts as a failure and falls back to the code form.
        if (loginType == QuickLoginManager.loginType) {
            fetchQuickLoginPhone();
        } else {
            verifyFailCount++;
            resetBindFlow();
        }
    }

    /**
     * <p>后台取号</p>
     */
    private void fetchQuickLoginPhone() {
        QuickLoginManager.preLogin(
                new QuickCallback() {
                    @Override
                    public void loginResult(LoginResult result) {
                        loadingDialog.dismissWaitingDialog();
                        if (result.getCode() == QuickLoginManager.loginType) {
                            LoginTracker.reportEventParams("JC_N7_0_1", new String[]{"SJHBD_from", "4"});
                            // Keeps the masked number and carrier for a later bind or dialog, then
                            // shows the checkbox and carrier agreement.
                            securePhoneNum = result.getSecurityPhone();
                            operatorType = result.getOperatorType();
                            approveLoginView.setPhoneSecureNum(result.getSecurityPhone());
                            if(agreementCheckBox != null) {
                                agreementCheckBox.setVisibility(View.VISIBLE);
                            }
                            PassportAgreementHelper.setCarrierAgreementText(ModifyPhoneActivity.this, operatorHintText, operatorType, PassportAgreementHelper.linkColor);
                        } else {
                            resetBindFlow();
                        }
                    }
                });
    }

    /**
     * 检测输入的手机号是否和绑定的手机号相同
     */
    protected boolean checkPhoneChanged() {
        // Compares the number without spaces to the cached user's phone. If no user is cached,
        // every number passes.
        String account = accountEdit.getText().toString().replaceAll(" ", "");
        UserInfo info = LoginManager.getInstance().getUserInfo();
        if (info != null && TextUtils.equals(info.phone, account)) {
            LoadingDialog.showToast(this, AppResources.StringRes.same_phone_error_tip, false);
            return false;
        }
        return true;
    }

    /**
     * 检测输入手机号是否可绑定
     */
    protected void checkPhoneAvailable() {
        loadingDialog.showWaitingDialog(this, getString(AppResources.StringRes.modify_password_waiting));
        // The server's answer picks the path: null data or passwordExist == 1 leads to the
        // same-number check and then sending a code; any other answer opens the registered-phone
        // dialog. The countdown starts before the send request, whether or not the send succeeds.
        AccountApi.getInstance().checkPhoneStatus(this,accountEdit.getText().toString().replaceAll(" ", ""),
                new ResponseCallback<com.dradenor.api.model.BindResult>() {
                    @Override
                    public void callback(com.dradenor.api.model.BindResult data) {
                        loadingDialog.dismissWaitingDialog();
                        if(data == null || data.passwordExist == 1) {
                            if(!checkPhoneChanged()){
                                return;
                            }
                            countDownTimer.start();
                            sendVerifyCode();
                        } else {
                            String account = accountEdit.getText().toString().replaceAll(" ", "");
                            confirmRegisteredPhone(account, false);
                        }
                    }
                },new NetCallbacks.ErrorListener(){
                    @Override
                    public void onErrorResponse(NetError error) {
                        loadingDialog.dismissWaitingDialog();
                        // PARAM_ERROR gets the local not-standard-number message. Other errors
                        // show the server message.
                        if(error.getErrorCode() == ErrorCode.PARAM_ERROR) {
                            LoadingDialog.showToast(ModifyPhoneActivity.this, getString(AppResources.StringRes.modify_password_phone_number_not_standard), false);
                        } else { LoadingDialog.showToast(ModifyPhoneActivity.this, error.getErrorCode().getMessage(), false); }
                    }
                });
    }

    /**
     * 手机号已经注册弹框提示
     */
    private void confirmRegisteredPhone(String account, boolean notAgreeApprove){
        // notAgreeApprove is true from the one-tap path and false from the code path, and it is
        // passed on to BindPhoneDialog.
        String title = "手机号已注册";
        BindPhoneDialog.showBindDialog(ModifyPhoneActivity.this, account, title, notAgreeApprove, false, confirmed -> onRegisteredPhoneConfirmed(account,confirmed));
    }

    /**
     * 手机号已注册弹框点击回调
     */
    private void onRegisteredPhoneConfirmed(String account, Boolean confirmed) {
        // Confirming stores the number in LoginManager when it is not empty, then starts login
        // with request code 1201, whose result onActivityResult handles. Declining falls back to
        // the code form.
        if(confirmed) {
            if(!TextUtils.isEmpty(account)) {
                LoginManager.getInstance().setPhoneNumber(account);
            }
            LoginManager.getInstance().login(this, 1201);
        }else {
            resetBindFlow();
        }
    }

    @Override
    public void submitModify() {
        LoginTracker.reportEvent("BENDINGPHONE_PAGE_CONFIRM_CLICK");
        // needBindFlow alone chooses the route. After any resetBindFlow, confirm always uses the
        // code route.
        if (needBindFlow) {
            if (!checkAgreement()) {
                return;
            }
            bindByApprove();
        } else {
            bindByVerifyCode();
        }
    }

    /**
     * 请求一键绑定接口
     */
    private void bindByApprove() {
        QuickLoginManager.userQuickBind(this, new QuickBindCallback() {
            @Override
            public void bindResult(BindResult result) {
                // On success the cached UserInfo and LoginManager both take the new phone. Then
                // inputHint (or "修改成功") is shown, RESULT_OK is set and the screen closes.
                if (result.success) {
                    if(fromBoundPhone) {
                        LoginStatistics.reportRegisterClick(0);
                    }
                    LoginTracker.reportEventParams("JC_N7_1_2", new String[]{"SJHBD_from", "3"});
                    loadingDialog.dismissDialog();
                    UserInfo info = LoginManager.getInstance().getUserInfo();
                    info.phone = result.phone;
                    LoginManager.getInstance().setUserInfo(info);
                    LoginManager.getInstance().setPhoneNumber(result.phone);
                    LoadingDialog.showToast(TextUtils.isEmpty(inputHint) ? "修改成功" : inputHint);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Logger.getLogger("xyz").debug("errorCode --> " + result.errorCode + " : errorInfo -->" + result.errorInfo);
                    // Code 21000 opens the registered-phone dialog with the masked number. Any
                    // other failure falls back to the code form.
                    if(result.code == 21000) {
                        // 手机号已注册弹框
                        confirmRegisteredPhone(securePhoneNum, true);
                    } else {
                        resetBindFlow();
                    }
                }
            }
        });
    }

    /**
     * 请求验证码绑定接口
     */
    private void bindByVerifyCode() {
        final String account = accountEdit.getText().toString().replaceAll(" ", "");
        String code = verifyCodeEdit.getText().toString().replaceAll(" ", "");
        // The appeal id is read from module preferences first. If it is missing there, it is read
        // from common preferences, then copied into module preferences and removed from common
        // ones, so later reads find it in the first place.
        String appealId = PreferenceHelper.getString(LoginModulePreference.KEY_APPEAL_ID);
        if (TextUtils.isEmpty(appealId)) {
            appealId = CommonPrefs.getCommonPref(LoginModulePreference.KEY_APPEAL_ID.name());
            if (!TextUtils.isEmpty(appealId)) {
                PreferenceHelper.putString(LoginModulePreference.KEY_APPEAL_ID, appealId);
                CommonPrefs.removeCommonPref(LoginModulePreference.KEY_APPEAL_ID.name());
            }
        }
        AccountApi.getInstance().setUserPhone(this, account, code, appealId, new ResponseCallback<StringPair>() {
            @Override
            public void callback(StringPair data) {
                if(fromBoundPhone) {
                    LoginStatistics.reportLoginClick(0);
                }
                LoginTracker.reportEventParams("JC_N7_1_2", new String[]{"SJHBD_from", "4"});
                UserInfo info = LoginManager.getInstance().getUserInfo();
                info.phone = account;
                LoginManager.getInstance().setUserInfo(info);
                LoginManager.getInstance().setPhoneNumber(account);
                LoadingDialog.showToast(TextUtils.isEmpty(inputHint) ? "修改成功" : inputHint);
                setResult(Activity.RESULT_OK);
                finish();
            }
        },new NetCallbacks.ErrorListener(){
            @Override
            public void onErrorResponse(NetError error) {
                // Code 21021 also opens the phone index route with clear-top. The error toast is
                // shown in every case.
                if(error.getErrorCode().getCode() == 21021) {
                    ModifyPhoneIndexActivity
                            .clearTopPhoneIndexRoute(ModifyPhoneActivity.this)
                            .navigation(ModifyPhoneActivity.this);
                }
                LoadingDialog.showToast(error.getErrorCode().getMessage());
            }
        });
    }

    @Override
    public void sendVerifyCode() {
        // Sends a code to the number without spaces. Errors go to the base class's onRequestError.
        final String account = accountEdit.getText().toString().replaceAll(" ", "");
        AccountApi.getInstance().sendPhoneToken(this, account,2,
                new ResponseCallback<StringPair>() {
                    @Override
                    public void callback(StringPair data) {
                        LoadingDialog.showToast(ModifyPhoneActivity.this, AppResources.StringRes.passport_send_verify_code_success, false);
                    }
                },
                new NetCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        onRequestError(error);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1201){
            if(resultCode == 202){
                setResult(202);
            }else{
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }

    // 重置为验证码绑定UI
    @Override
    public void resetBindFlow() {
        // May run from network callbacks, so the UI change is posted through runOnUiThread. Each
        // call reports its statistics again and clears QuickLoginManager's cache.
        if(needBindFlow) {
            LoginTracker.reportEventParams("JC_N7_0_1", new String[]{"SJHBD_from", "3"});
        }
        if(fromBoundPhone) {
            LoginStatistics.reportLoginFail(0);
        }
        PassportAgreementHelper.setPrivacyText(2, ModifyPhoneActivity.this, chinaMobileHintText, PassportAgreementHelper.linkColor);
        needBindFlow = false;
        runOnUiThread(this::refreshBindState);
        QuickLoginManager.clearCache();
    }

    private void refreshBindState() {
        // Checks for a null or hidden dialog, so this is harmless when no dialog is open.
        if(loadingDialog != null && loadingDialog.isWaitingDialogShowing()) {
            loadingDialog.dismissWaitingDialog();
        }
        updateBindState(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the quick-login cache and resets LoginStatistics.bindingSource when the screen is
        // destroyed.
        QuickLoginManager.clearCache();
        LoginStatistics.bindingSource = "";
    }

    @Override
    public void onLeftButtonClicked(View v) {
        super.onLeftButtonClicked(v);
        // On bound-phone entries, the back event depends on the route: the phone-show event while
        // one-tap is active, otherwise the login-back event.
        if(fromBoundPhone) {
            if(needBindFlow) {
                LoginStatistics.reportPhoneShow(0);
            }else {
                LoginStatistics.reportLoginBack(0);
            }
        }
    }

    @Override
    protected void requestVerifyCode(){
        // The availability check decides whether a code is sent at all. The statistic below fires
        // as soon as the check starts, before its result arrives.
        checkPhoneAvailable();
        if(fromBoundPhone && !needBindFlow){
            LoginStatistics.reportLoginSuccess(0);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
