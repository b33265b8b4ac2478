/*
 * Reads the stored training plan level from preferences under HomePreference.USER_TRAIN_PLAN_LEVEL
 * and returns it to the page as {"level": n}.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.dradenor.annotation.FeAction;
import com.dradenor.sports.activity.home.data.HomePreference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 返回训练计划等级
 */
@FeAction(name = "app_bfyd_getTrainLevel")
public final class GetTrainPlanLevelAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        // The boxed Long is unboxed at the put below. The preference is read even when the
        // callback is null, and the result is then dropped.
        Long trainLevel = PreferenceHelper.getLong(HomePreference.USER_TRAIN_PLAN_LEVEL);
        JSONObject obj = new JSONObject();
        obj.put("level", trainLevel.longValue());
        if (returnCallback != null) {
            returnCallback.call(obj);
        }
    }
}
