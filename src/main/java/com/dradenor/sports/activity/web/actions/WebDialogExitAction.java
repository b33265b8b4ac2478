/*
 * Closes the hosting activity on the page's "app_bfyd_webDialogExit" request and reports RESULT_OK
 * to the activity that opened it.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;

import org.json.JSONObject;

@FeAction(name = "app_bfyd_webDialogExit")
public final class WebDialogExitAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) {
        // With a null activity nothing is set and nothing closes.
        if (activity != null) {
            // The opener sees success before this screen closes.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
