/*
 * Handles the page's "loginForResult" request by starting the login flow and later telling the
 * page whether login succeeded. onAction stores the page's callback, sets the static
 * ChoiceLoginModeNewActivity.inputHint from the "fr" parameter and starts login with this class's
 * request code. onActivityResult matches that code, syncs cookies on success and calls the stored
 * callback with {"result": true|false}. The callback field links the two calls, so onAction must
 * run first for the page to hear back.
 */
package com.dradenor.sports.activity.web.actions;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.homework.activity.user.newpassport.ChoiceLoginModeNewActivity;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.CookieUtils;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "loginForResult")
public final class LoginJustForResultWebAction extends WebAction {
    public static final Companion Companion = new Companion(null);
    private static final String LOGIN_RESULT = "result";
    /**
     * Generated once when the class loads; onActivityResult uses it to pick out the login result
     * and ignore codes that belong to other actions.
     */
    private static final int REQUEST_CODE_LOGIN = WebAction.generateRequestCode();
    private HybridWebView.ReturnCallback callback;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        this.callback = returnCallback;
        if (params != null) {
            // optString gives "" for a missing key, so an absent or empty "fr" both fall back to
            // "12". The field is static, so the value stays set for later login screens until it
            // is overwritten.
            ChoiceLoginModeNewActivity.inputHint = params.optString("fr");
            if (TextUtils.isEmpty(ChoiceLoginModeNewActivity.inputHint)) {
                ChoiceLoginModeNewActivity.inputHint = "12";
            }
        }
        if (activity != null) {
            LoginManager.getInstance().login(activity, REQUEST_CODE_LOGIN);
            return;
        }
        // Without an activity no login screen can start, so the page is answered with false at
        // once.
        try {
            if (this.callback != null) {
                HybridWebView.ReturnCallback currentCallback = this.callback;
                currentCallback.call(new JSONObject().put(LOGIN_RESULT, false));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView hybridWebView, int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(activity, hybridWebView, requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_LOGIN) {
            boolean loggedIn = false;
            // Any result other than RESULT_CANCELED counts as success. The cookies are synced
            // before the callback runs, and a null web view passes a null URL.
            if (resultCode != Activity.RESULT_CANCELED) {
                CookieUtils.syncCookies(hybridWebView != null ? hybridWebView.getUrl() : null);
                loggedIn = true;
            }
            try {
                if (this.callback != null) {
                    HybridWebView.ReturnCallback currentCallback = this.callback;
                    // Example: RESULT_OK gives {"result":true}, while RESULT_CANCELED gives
                    // {"result":false} with no cookie sync.
                    currentCallback.call(new JSONObject().put(LOGIN_RESULT, loggedIn));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds no members; the public constructor ignores its marker and delegates to the private
     * one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
