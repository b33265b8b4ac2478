/*
 * Runs a quick-login pre-login and reports the outcome to a caller-supplied listener.
 * startSuyanLogin hands a local QuickCallback to QuickLoginManager.preLogin. On success the
 * listener gets the security phone and operator type. On any other result it gets onLoginFailed. A
 * null listener drops both outcomes.
 */
package com.baidu.homework.activity.user.login;

import android.app.Activity;

import com.baidu.homework.activity.user.newpassport.QuickLoginManager;
import com.dradenor.approve.LoginResult;
import com.dradenor.approve.QuickCallback;

public class SuyanLoginHelper {

    private static boolean loginInProgress;

    static void startSuyanLogin(Activity activity, final LoginStatusListener listener) {
        class PreLoginCallback implements QuickCallback {
            @Override
            public void loginResult(LoginResult loginResult) {
                // Success is any result whose code equals QuickLoginManager.loginType; every other
                // code, whatever its value, counts as failure.
                if (loginResult.getCode() == QuickLoginManager.loginType) {
                    String phoneNumber = loginResult.getSecurityPhone();
                    int operatorType = loginResult.getOperatorType();
                    if (listener != null)
                        listener.onLoginSuccess(phoneNumber, operatorType);
                } else {
                    if (listener != null)
                        listener.onLoginFailed();
                }
            }
        }
        QuickLoginManager.preLogin(new PreLoginCallback());
    }

    public interface LoginStatusListener {
        void onLoginSuccess(String phoneNumber, int operatorType);
        void onLoginFailed();
    }
}
