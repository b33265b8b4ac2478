/*
 * Opens a URL from the page in a new ZybWebActivity and tells the page when that window returns.
 * onAction resolves the "url" parameter through ServerConfig, may append hideTitle=1, keeps the
 * page's callback and starts the activity for result with code 2233. onActivityResult answers the
 * callback with an empty JSON object whatever the result code is.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.sports.activity.web.UrlUtils;
import com.dradenor.sports.activity.web.ZybWebActivity;
import com.dradenor.sports.base.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenWindowWebAction extends WebAction {
    private static final String ACTION_OPEN_WINDOW_PARAM_URL = "url";
    private static final String ACTION_PARAM_HIDE_NAV = "hideNav";
    private static final int REQUEST_CODE = 2233;
    private HybridWebView.ReturnCallback callback;

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        // getString throws JSONException when "url" is missing, so the action fails before the
        // callback is stored.
        String resolveUrl = ServerConfig.resolveUrl(params.getString("url"));
        this.callback = returnCallback;
        // Only a hideNav of exactly 1 hides the title, and a missing key defaults to 0. For
        // example, hideNav 1 opens the resolved URL with hideTitle=1 appended, while hideNav 2
        // opens it unchanged.
        if (params.optInt("hideNav", 0) == 1) {
            activity.startActivityForResult(ZybWebActivity.createIntent(activity, UrlUtils.appendParam(resolveUrl, "hideTitle", "1")), REQUEST_CODE);
        } else {
            activity.startActivityForResult(ZybWebActivity.createIntent(activity, resolveUrl), REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView hybridWebView, int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(activity, hybridWebView, requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE && this.callback != null) {
            this.callback.call(new JSONObject());
        }
    }
}
