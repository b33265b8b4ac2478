/*
 * Closes the hosting activity when the page sends the exit action. A null activity is ignored, and
 * no result is ever sent back to the page.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;

import org.json.JSONObject;

/**
 * @Description 关闭当前Activity
 */
@FeAction(name = "exit")
public final class ExitWebAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) {
        if (activity != null) {
            activity.finish();
        }
    }
}
