/*
 * Finds the phone TextView once in initViews and fills it again on every onResume from
 * LoginManager's current user, so a phone changed on another screen shows when this one returns to
 * the front.
 */
package com.baidu.homework.activity.user.passport;

import android.widget.TextView;

import com.baidu.homework.activity.user.newpassport.LoginBaseActivity;
import com.baidu.homework.activity.user.newpassport.PassportAgreementHelper;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.dradenor.bfsports.R;

/**
 * The account screen at /app/login/account (LoginManager.createAccountPostcard), written from its
 * one caller: CheckIdentityActivity comes back here, clearing the screens above, once the phone
 * has been changed. It shows the account's phone, masked.
 */
public class AccountActivity extends LoginBaseActivity {

    private TextView phoneText;

    @Override
    public int getLayoutId() {
        return R.layout.passport_activity_account;
    }

    @Override
    public void initViews() {
        // Must run before the first onResume, which writes to phoneText without a null check.
        phoneText = findViewById(R.id.account_phone_tv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo user = LoginManager.getInstance().getUserInfo();
        // With no logged-in user the field is cleared rather than left showing an old number.
        phoneText.setText(user == null ? "" : PassportAgreementHelper.maskPhoneNumber(user.phone));
    }
}
