/*
 * Opens the sport share screen for the "app_bfyd_planShare" request. It copies the request's
 * training fields into a BFSportShareModel and passes the model to
 * SportShareActivity.createIntent. No reply goes back through the callback, and a null activity or
 * request does nothing.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.sports.activity.share.SportShareActivity;
import com.dradenor.sports.activity.share.model.BFSportShareModel;

import org.json.JSONObject;

@FeAction(name = "app_bfyd_planShare")
public final class BFSportShareAction extends WebAction {

    public static final Companion Companion = new Companion();

    /**
     * 训练名称
     */
    public static final String KEY_SHARE_TITLE = "shareTitle";
    /**
     * 训练天数
     */
    public static final String KEY_TRAIN_DAYS = "trainDays";
    /**
     * 训练时长
     */
    public static final String KEY_TRAIN_DURATION = "trainDuration";
    /**
     * 完成动作次数
     */
    public static final String KEY_ACTION_COUNT = "actionCount";
    /**
     * 训练总消耗
     */
    public static final String KEY_TRAIN_TOTAL_CONSUME = "trainTotalConsume";
    /**
     * 分享来源页面
     */
    public static final String KEY_JUMP_FROM = "jumpfrom";
    /**
     * 等级
     */
    public static final String KEY_LEVEL = "level";

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.ReturnCallback returnCallback) {
        if (activity == null || jsonObject == null) {
            return;
        }
        try {
            // The model is constructed with null fields, and each field used here is then set from
            // the request.
            BFSportShareModel model = new BFSportShareModel(null, null, null, null, null, null, null, 127, null);
            model.setTitle(jsonObject.optString(KEY_SHARE_TITLE, ""));
            // Numeric-looking fields fall back to "--" when their key is missing. Title, subtitle
            // and share URL fall back to an empty string.
            model.setDistance(jsonObject.optString(KEY_TRAIN_DAYS, "--"));
            model.setDuration(jsonObject.optString(KEY_TRAIN_DURATION, "--"));
            model.setCalories(jsonObject.optString(KEY_ACTION_COUNT, "--"));
            model.setSteps(jsonObject.optString(KEY_TRAIN_TOTAL_CONSUME, "--"));
            model.setSubtitle(jsonObject.optString(KEY_JUMP_FROM, ""));
            model.setShareUrl(jsonObject.optString(KEY_LEVEL, ""));

            activity.startActivity(SportShareActivity.createIntent((Context) activity, model));
        } catch (Exception e) {
            // Errors while reading the request or starting the activity are only logged.
            e.printStackTrace();
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
