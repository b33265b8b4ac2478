/*
 * Stores the training plan level sent by the page and marks that a plan has been selected, for the
 * "app_bfyd_updateTrainLevel" request; null params change nothing.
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

@FeAction(name = "app_bfyd_updateTrainLevel")
public final class UpdateTrainPlanLevelAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        if (params != null) {
            // A missing or non-numeric "level" throws JSONException before either preference is
            // written, so the selected flag is never set without a level.
            long level = params.getLong("level");
            PreferenceHelper.putLong(HomePreference.USER_TRAIN_PLAN_LEVEL, level);
            PreferenceHelper.putBoolean(HomePreference.IS_SELECT_TRAIN_PLAN, true);
        }
    }
}
