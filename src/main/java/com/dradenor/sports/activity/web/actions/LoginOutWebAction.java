/*
 * Handles the page's "loginOut" request by clearing the stored login state through LoginManager;
 * nothing is returned to the page.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "loginOut")
public final class LoginOutWebAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        // With a null activity the state is left as it is; true is passed to clearLoginState
        // unchanged.
        if (activity != null) {
            LoginManager.getInstance().clearLoginState(true);
        }
    }
}
