/*
 * Receives the result of the Suyan SDK warm-up: when the code equals QuickLoginManager.loginType
 * it continues with SuyanLoginHelper.startSuyanLogin using the same activity and listener; any
 * other code reports a failed login to the listener.
 */
package com.baidu.homework.activity.user.login;

import android.app.Activity;

import com.baidu.homework.activity.user.newpassport.QuickLoginManager;
import com.dradenor.approve.QuickRequestCallback;

class SuyanInitCallback implements QuickRequestCallback {
    final Activity activity;
    final SuyanLoginHelper.LoginStatusListener listener;
    SuyanInitCallback(Activity activity, SuyanLoginHelper.LoginStatusListener listener){
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onResult(int code, String message) {


        // loginType is read when the result arrives, not when this callback was built.
        if (code == QuickLoginManager.loginType) {
            //苏研sdk预热
            SuyanLoginHelper.startSuyanLogin(activity, listener);
        } else { //预热失败
            // A null listener makes the failure silent; the success path passes the listener on
            // without a check.
            if (listener != null) {
                listener.onLoginFailed();
            }
        }
    }
}
