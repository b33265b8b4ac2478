/*
 * Handles the web page's "APPJumpProtocol" request by passing the string under protocolString to
 * UriRouter.openUri and reporting whether it opened. The callback gets {"result": true} only when
 * the activity and request are present, the key exists and openUri returns true. Every other case,
 * including a missing key, gets {"result": false}.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.sports.utils.UriRouter;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "APPJumpProtocol")
public final class APPJumpProtocolAction extends WebAction {
    public static final Companion Companion = new Companion();
    private static final String PARAM = "protocolString";

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        try {
            if (activity != null && jsonObject != null && jsonObject.has(PARAM)
                    && UriRouter.openUri(activity, jsonObject.getString(PARAM))) {
                if (returnCallback != null) {
                    returnCallback.call(new JSONObject().put("result", true));
                }
                return;
            }
            if (returnCallback != null) {
                returnCallback.call(new JSONObject().put("result", false));
            }
        } catch (JSONException e) {
            // A JSONException is only logged, and no reply is sent.
            e.printStackTrace();
        }
    }
}
