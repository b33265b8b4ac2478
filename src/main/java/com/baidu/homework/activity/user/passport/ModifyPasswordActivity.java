/*
 * Lets the user set or change an account password on top of the shared form in BaseModifyActivity.
 * The intent extras chosen by the factory methods decide in initViews which rows, title and
 * success text appear. The sendVerifyCode and submitModify overrides supply the two network steps
 * for the base hooks. submitModify strips spaces from the phone and passes the form to
 * submitPassword, which checks the password locally, hashes it and calls AccountApi.setPassword.
 * On success the plain password goes back to the caller as OUTPUT_PASSWORD and the screen closes.
 */
package com.baidu.homework.activity.user.passport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.Postcard;
import com.baidu.homework.base.KeyboardHelper;
import com.baidu.homework.base.ResponseCallback;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.login.LoginTracker;
import com.baidu.homework.common.net.NetCallbacks;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.common.ui.util.DisplayUtil;
import com.baidu.homework.common.utils.TextUtil;
import com.baidu.homework.resources.AppResources;
import com.dradenor.api.AccountApi;
import com.dradenor.api.model.StringPair;

public class ModifyPasswordActivity extends BaseModifyActivity {
    /**
     * Filled in initViews from the mode-specific title string and shown as the toast by the
     * setPassword success callback.
     */
    String successMessage = "";

    public static Intent createIntent(Context context) {
        return new Intent(context, ModifyPasswordActivity.class);
    }

    /**
     * ARouter stores the phone in the launch extras under INPUT_PHONE, and initViews prefers that
     * value over the phone kept by LoginManager.
     */
    public static Postcard buildPasswordPostcard(Context context, String phone) {
        return com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/password")
                .withString("INPUT_PHONE", phone);
    }

    /**
     * The true value is never read: initViews only checks that the INPUT_SET_PASSWORD key is
     * present, so any value selects set mode.
     */
    public static Intent createSetIntent(Context context) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        intent.putExtra("INPUT_SET_PASSWORD", true);

        return intent;
    }

    /**
     * Having OLD_PASSWORD present selects modify mode, which hides the account and code rows. Its
     * value is later double-hashed and sent with the new password. A null oldPassword still makes
     * hasExtra true, but it is submitted as an empty string.
     */
    public static Intent createModifyPassWordIntent(Context context, String oldPassword) {
        Intent intent = new Intent(context, ModifyPasswordActivity.class);
        intent.putExtra("OLD_PASSWORD", oldPassword);
        return intent;
    }

    @Override
    public void initViews() {
        super.initViews();
        String phone = LoginManager.getInstance().getPhoneNumber();
        // An INPUT_PHONE extra is used without validation. The stored login phone is used only if
        // TextUtil.isPhoneNumber accepts it; otherwise the field starts empty.
        if (getIntent().hasExtra("INPUT_PHONE")) {
            phone = getIntent().getStringExtra("INPUT_PHONE");
        } else if (TextUtils.isEmpty(phone) || !TextUtil.isPhoneNumber(phone)) {
            phone = "";
        }
        accountEdit.setText(phone);
        // Puts the cursor after the prefilled number.
        accountEdit.setSelection(accountEdit.getText().length());
        if (!TextUtils.isEmpty(phone)) {
            clearAccountButton.setVisibility(View.GONE);
        }
        bottomLayout.setVisibility(View.GONE);
        // Set mode is tested first, so an intent carrying both extras opens in set mode. With
        // neither extra the set layout is shown, but the success text is built from the
        // modify-password string.
        if (getIntent().hasExtra("INPUT_SET_PASSWORD")) {
            showSetPasswordLayout();
            setPageTitleRes(AppResources.StringRes.passport_set_password);
            successMessage = getString(AppResources.StringRes.modify_password_success, getString(AppResources.StringRes.passport_set_password));
        } else if (getIntent().hasExtra("OLD_PASSWORD")) {
            showModifyPasswordLayout();
            setPageTitleRes(AppResources.StringRes.user_change_password);
            successMessage = getString(AppResources.StringRes.modify_password_success, getString(AppResources.StringRes.user_change_password));
            confirmButton.setText("修改");
        } else {
            showSetPasswordLayout();
            setPageTitleRes(AppResources.StringRes.passport_set_password);
            successMessage = getString(AppResources.StringRes.modify_password_success, getString(AppResources.StringRes.passport_modify_password));
        }
        // Modify mode has no code row, so the code button is only set up otherwise. Spaces are
        // removed before counting, e.g. a 13-character entry with two spaces counts as 11 and
        // enables the button, focuses the code field and opens the keyboard.
        if (!getIntent().hasExtra("OLD_PASSWORD")){
            if (phone.replaceAll(" ", "").length() >= 11) {
                getVerifyCodeButton.setEnabled(true);
                verifyCodeEdit.requestFocus();
                KeyboardHelper.showSoftInput(verifyCodeEdit, this);
            } else {
                getVerifyCodeButton.setEnabled(false);
            }
        }

        LoginTracker.reportEventDefault("NB_N77_0_1");
    }

    /**
     * Shows the confirm-password row and moves the confirm button 36dp down. The margin changes
     * only when the parent gives MarginLayoutParams.
     */
    private void showSetPasswordLayout() {
        ensurePassInputLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = confirmButton.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = DisplayUtil.dp2px(36.0F);
            confirmButton.setLayoutParams(params);
        }
    }

    /**
     * Same as the set layout, but also hides the account and code rows, because modify mode sends
     * the old password instead of a code. The watcher re-runs isPasswordValid after every edit of
     * the new password and enables confirm only while it passes.
     */
    private void showModifyPasswordLayout() {
        ensurePassInputLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = confirmButton.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = DisplayUtil.dp2px(36.0F);
            confirmButton.setLayoutParams(params);
        }
        accountLayout.setVisibility(View.GONE);
        verifyCodeLayout.setVisibility(View.GONE);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isPasswordValid()) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void submitModify() {
        // The phone is stripped of spaces, the same way sendVerifyCode sends it. The old password
        // is null outside modify mode.
        submitPassword(accountEdit.getText().toString().replaceAll(" ", ""),
                passwordEdit.getText().toString(),
                verifyCodeEdit.getText().toString(),
                getIntent().getStringExtra("OLD_PASSWORD"));
        LoginTracker.reportEventDefault("NB_N77_3_2");
    }

    private void submitPassword(final String account, final String password,
                                String verifyCode, String oldPassword) {
        // Checked before any request, with 8 to 14 characters allowed: 7 characters gives the
        // too-short tip and 15 gives the range toast. Only then does InputValidator check the
        // character mix.
        if (password.length() < 8) {
            LoadingDialog.showToast(this, AppResources.StringRes.pass_too_short_tip, false);
            return;
        } else if (password.length() > 14) {
            LoadingDialog.showToast("密码长度要介于8~14之间哦~");
            return;
        }
        if(!InputValidator.isValidPassword(password)){
            LoadingDialog.showToast("字母、数字或符号至少包含两种");
            return;
        }
        // Both passwords go through TextUtil.md5 twice. A missing old password is sent as an empty
        // string, not as a hash of an empty string.
        String md5Password = TextUtil.md5(TextUtil.md5(password));
        if (!TextUtils.isEmpty(oldPassword)){
            oldPassword = TextUtil.md5(TextUtil.md5(oldPassword));
        } else {
            oldPassword = "";
        }
        // Both callbacks below dismiss this waiting dialog.
        loadingDialog.showWaitingDialog(this, "请稍候...");
        AccountApi.getInstance().setPassword(this, account, verifyCode, oldPassword, md5Password, 0, 1, "", "",
                new ResponseCallback<StringPair>() {
                    @Override
                    public void callback(StringPair data) {
                        loadingDialog.dismissWaitingDialog();
                        LoadingDialog.showToast(ModifyPasswordActivity.this, successMessage, false);
                        // Marks the cached user as having a password, so code that reads UserInfo
                        // sees the change without a reload. Skipped when no user is cached.
                        UserInfo info = LoginManager.getInstance().getUserInfo();
                        if (info != null) {
                            info.hasSetPassword = 1;
                        }
                        Intent intent = new Intent();
                        // The caller gets the unhashed new password together with RESULT_OK.
                        intent.putExtra("OUTPUT_PASSWORD", password);
                        setResult(Activity.RESULT_OK, intent);
                        ModifyPasswordActivity.this.finish();
                    }
                },
                new NetCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        loadingDialog.dismissWaitingDialog();
                        // Shows the server's error message and keeps the form open so the user can
                        // try again.
                        LoadingDialog.showToast(ModifyPasswordActivity.this, error.getErrorCode().getMessage(), false);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LoginTracker.reportEventDefault("NB_N77_1_2");
    }

    @Override
    public void sendVerifyCode() {
        // Requests a code for the phone with spaces removed. Failures go to the base class's
        // onRequestError.
        AccountApi.getInstance().getPasswordToken(this, accountEdit.getText().toString().replaceAll(" ", ""), 1, "", "",
                new ResponseCallback<StringPair>() {
                    @Override
                    public void callback(StringPair data) {
                        LoadingDialog.showToast(ModifyPasswordActivity.this, AppResources.StringRes.passport_send_verify_code_success, false);
                    }
                },
                new NetCallbacks.ErrorListener() {
                    @Override
                    public void onErrorResponse(NetError error) {
                        onRequestError(error);
                    }
                });
        LoginTracker.reportEventDefault("NB_N77_2_2");
    }
}
