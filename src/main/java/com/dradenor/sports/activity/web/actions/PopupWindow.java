/*
 * Handles the page's "app_bfyd_popUp" request by starting HomePhysicalTestDialogWebActivity with a
 * title and URL read from the parameters. Missing values become empty strings, and no activity
 * means nothing starts.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.sports.activity.home.HomePhysicalTestDialogWebActivity;

import org.json.JSONObject;

@FeAction(name = "app_bfyd_popUp")
public final class PopupWindow extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) {
        String optUrl;
        String url = "";
        // title is null only when params is null, because optString returns "" for a missing key.
        // In that case it takes url, which is still "" at this point.
        String title = params == null ? null : params.optString("title");
        if (title == null) {
            title = url;
        }
        if (params != null) {
            optUrl = params.optString("url");
        } else {
            optUrl = null;
        }
        // Example: null params give both url and title as "", while {"url":"a"} gives url "a" and
        // title "".
        if (optUrl != null) {
            url = optUrl;
        }
        if (activity != null) {
            HomePhysicalTestDialogWebActivity.Companion.start(activity, url, title);
        }
    }
}
