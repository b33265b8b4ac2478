/*
 * Shows the page's "text" parameter as a toast through LoadingDialog for the "toast" request;
 * nothing is returned to the page.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "toast")
public final class ToastWebAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        if (params != null) {
            // getString throws JSONException when "text" is missing, while null params are skipped
            // without a toast.
            LoadingDialog.showToast(params.getString("text"));
        }
    }
}
