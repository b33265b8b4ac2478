/*
 * Handles the page's "login" request by starting the login flow, and reloads the web view when
 * login ends with any result other than cancel. onAction chooses between the plain login and a tip
 * variant for the phone-binding flow, based on "phone_activity_name". onActivityResult recognises
 * its result by this class's generated request code. Nothing is sent back through the page's
 * callback.
 */
package com.dradenor.sports.activity.web.actions;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.homework.activity.user.newpassport.ChoiceLoginModeNewActivity;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.jump.utils.SportLogger;

import org.json.JSONObject;

@FeAction(name = "login")
public final class LoginWebAction extends WebAction {
    public static final String BIND_PHONE_NUMBER_GET_FLOW = "bind_phone_number_get_flow";
    public static final String INPUT_FR = "fr";
    public static final String PHONE_ACTIVITY_NAME = "phone_activity_name";
    public static final Companion Companion = new Companion(null);
    private static final int REQUEST_CODE_LOGIN = WebAction.generateRequestCode();

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) {
        if (activity != null) {
            // Parameters are read only when present and non-empty. An empty object goes straight
            // to the plain login and leaves the static inputHint as it was.
            if (params != null && params.length() != 0) {
                ChoiceLoginModeNewActivity.inputHint = params.optString("fr");
                if (TextUtils.isEmpty(ChoiceLoginModeNewActivity.inputHint)) {
                    ChoiceLoginModeNewActivity.inputHint = "12";
                }
                // Only an exact match with "bind_phone_number_get_flow" takes the tip variant,
                // which passes null and the flow name to loginWithTip. Any other value falls
                // through to the plain login.
                if (Intrinsics.areEqual((Object) params.optString(PHONE_ACTIVITY_NAME), (Object) BIND_PHONE_NUMBER_GET_FLOW)) {
                    LoginManager.getInstance().loginWithTip(activity, REQUEST_CODE_LOGIN, null, BIND_PHONE_NUMBER_GET_FLOW);
                    return;
                }
            }
            LoginManager.getInstance().login(activity, REQUEST_CODE_LOGIN);
        }
    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView hybridWebView, int requestCode, int resultCode, Intent intent) {
        // Logs every result that reaches this action, including codes that belong to other
        // actions.
        new SportLogger("zqh").logInfo(" LoginWebAction requestCode -->" + requestCode + " : resultCode --> " + resultCode);
        // Example: a matching code with RESULT_OK reloads the page; RESULT_CANCELED or a null web
        // view does nothing.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode != Activity.RESULT_CANCELED && hybridWebView != null) {
            hybridWebView.reload();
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
