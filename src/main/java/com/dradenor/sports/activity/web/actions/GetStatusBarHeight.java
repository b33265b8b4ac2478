/*
 * Reports the status bar height, as measured by StatusBarUtils for the hosting activity, to the
 * page as {"height": n}.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.StatusBarUtils;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 获取状态栏高度
 */

@FeAction(name = "app_bfyd_statusBarHeight")
public final class GetStatusBarHeight extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        // With no activity the height cannot be measured, and with no callback there is nowhere to
        // send it. In both cases the page gets no answer.
        if (activity == null || returnCallback == null) {
            return;
        }
        int height = StatusBarUtils.getStatusBarHeight(activity);
        JSONObject obj = new JSONObject();
        obj.put("height", height);
        returnCallback.call(obj);
    }
}
