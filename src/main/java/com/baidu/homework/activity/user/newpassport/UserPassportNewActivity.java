/*
 * Runs the phone passport flow. It reads the phone number, the invite-view flag and the login type
 * from the launch intent built by buildPostcard for the /login/passport route. For types 1 and 3
 * it shows the verification-code fragment, and it finishes with result 202 when that login
 * succeeds. passportStep and isInBackground record the step shown and whether the activity is in
 * the background. Together they decide what is saved, whether a failure pops the fragment stack,
 * and whether back reports events.
 */
package com.baidu.homework.activity.user.newpassport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.activity.user.passport.ZybussSession;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.login.LoginTracker;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.common.utils.DeviceUtil;
import com.baidu.homework.resources.AppResources;
import com.syronix.design.dialog.DesignDialog;

public class UserPassportNewActivity extends LoginBaseActivity {

    public static final String INPUT_PHONE_NUMBER = "INPUT_PHONE_NUMBER"; // 手机号码
    public static final String INPUT_IS_SHOW_INPUT_INVITE_VIEW = "INPUT_IS_SHOW_INPUT_INVITE_VIEW"; // 是否展示邀请码界面
    public static final String STATE_STATUS = "STATE_STATUS"; // 记录当前登录页面的状态
    public static final String STATE_PHONE = "STATE_PHONE"; // 记录用户输入的手机号码
    /**
     * Back-stack name given to the verification fragment's transaction. A failed login pops back
     * to and including it.
     */
    public static final String HISTORY_TAG_PHONE = "HISTORY_TAG_PHONE";

    String phoneNumber;
    String activitiesName;
    boolean isShowInputInviteView;
    private String savedPhone;
    private boolean isDestroyed;
    boolean isInBackground; // 当前是否在后台
    /**
     * Taken from INPUT_LOGIN_TYPE, with 1 as the default when the extra is absent.
     */
    int loginType;

    /**
     * Starts at 0 and becomes 2 when the verification fragment is shown. onSaveInstanceState saves
     * it, and onBackPressed checks it.
     */
    private int passportStep = 0;


    public static Postcard buildPostcard(Context context, String phone, boolean showInvite, int loginType) {
        return ARouter.getInstance().build("/login/passport")
                .withString(INPUT_PHONE_NUMBER, phone).withBoolean(INPUT_IS_SHOW_INPUT_INVITE_VIEW, showInvite)
                .withInt("INPUT_LOGIN_TYPE", loginType);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes.passport_activity_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 部分机型重置软键盘模式
        if(DeviceUtil.needResetSoftInputMode()){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        }
        super.onCreate(savedInstanceState);
        activitiesName = getIntent().getStringExtra("ACTIVITIES_NAME");
        loginType = getIntent().getIntExtra("INPUT_LOGIN_TYPE",1);
        phoneNumber = getIntent().getStringExtra(INPUT_PHONE_NUMBER);
        isShowInputInviteView =  getIntent().getBooleanExtra(INPUT_IS_SHOW_INPUT_INVITE_VIEW, false);
        setSwipeBackEnabled(false);
        // Only types 1 and 3 show the verification fragment here; any other type adds no fragment
        // in onCreate.
        if (loginType == 1||loginType == 3) {
            showVerifyCodeFragment(phoneNumber,isShowInputInviteView,loginType);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInBackground = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marking background here as well as in onStop means that a failure arriving after state
        // is saved does not try to pop the back stack, which FragmentManager rejects once state is
        // saved.
        isInBackground = true;
        outState.putInt(STATE_STATUS, passportStep);
        if (passportStep == 1) {
            outState.putString(STATE_PHONE, savedPhone);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isInBackground = true;
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 305 ends the passport flow with 202, whatever resultCode it
        // carries.
        if (requestCode == 305) {
            setResult(202);
            finish();
        }
    }

    /**
     * On success, type 1 calls onNewUserLogin with the user info and finishes with 202, type 3 shows a
     * toast and finishes with 202, and other types do nothing.
     */
    public void onLoginResult(boolean isSuccess, String verifyCode, String phoneNumber, int loginType, UserInfo userInfo) {
        if (isSuccess) {
            switch (loginType) {
                case 1:
                    LoginManager.getInstance().onNewUserLogin(userInfo);
                    setResult(202);
                    finish();
                    break;
                case 3:
                    DesignDialog.showToast(getString(AppResources.StringRes.passport_login_success));
                    setResult(202);
                    finish();
                default:
                    break;
            }
        } else {
            // A failure clears the session token and, only while in the foreground, pops the
            // verification fragment and everything above it. Any exception from the pop is
            // printed.
            ZybussSession.getInstance().saveToken("");
            if (!isInBackground) {
                try {
                    FragmentManager fm = getSupportFragmentManager();
                    fm.popBackStack(HISTORY_TAG_PHONE, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked by showVerifyCodeFragment so that no fragment transaction is started after
        // destroy.
        isDestroyed = true;
    }

    // 验证码界面
    public void showVerifyCodeFragment(String phoneNumber,boolean isShowInputInvite,int loginType) {
        // commitAllowingStateLoss lets the replace go ahead even after state is saved. The
        // HISTORY_TAG_PHONE entry is the one that onLoginResult pops on failure.
        if(!isFinishing() && !isDestroyed) {
            passportStep = 2;
            getSupportFragmentManager().beginTransaction()
                    .replace(AppResources.IdRes.container, UserVerifyCodeNewFragment.newInstance(phoneNumber,isShowInputInvite,loginType))
                    .addToBackStack(HISTORY_TAG_PHONE)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Back events are reported only while the verification step (passportStep 2) is showing.
        if (passportStep == 2) {
            LoginTracker.reportEvent("USER_PASSPORT_BACK");
            LoginTracker.reportEventDefault("NB_N76_3_2");
        }
        super.onBackPressed();
    }
}
