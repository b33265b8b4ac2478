/*
 * Converts a page's sport-result JSON into a JumpResult and starts the share screen with it.
 * Top-level fields fill type, top count and unit, time, advance flag and title. The optional
 * data1, data2 and data3 objects each become a DesInfo for the left, middle and right slot. The
 * result is flagged as page-originated; nothing is returned to the page, and any exception is only
 * printed.
 */
package com.dradenor.jump.action;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.jump.JumpShareActivity;
import com.dradenor.jump.models.DesInfo;
import com.dradenor.jump.models.JumpResult;

import org.json.JSONObject;

@FeAction(name = "app_bfyd_sportShare")
public final class SportShareAction extends WebAction {

    /**
     * JSON field names read by onAction. They are public, so other code can build matching
     * payloads.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_TOP_COUNT = "topCount";
    public static final String KEY_TOP_COUNT_UNIT = "topCountUnit";
    public static final String KEY_COUNT = "count";
    public static final String KEY_DESCRIPTION = "description";
    //left
    public static final String KEY_DATA1 = "data1";
    //middle
    public static final String KEY_DATA2 = "data2";

    /**
     * right
     */
    public static final String KEY_DATA3 = "data3";

    public static final String KEY_TIME = "time";
    public static final String KEY_IS_ADVANCE = "isAdvance";
    public static final String KEY_SPORT_TITLE = "sportTitle";

    /**
     * Holder with no members and a private constructor.
     */
    public static final Companion Companion = new Companion();

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ReturnCallback returnCallback) {
        if (activity == null || params == null) {
            return;
        }

        try {
            JumpResult jumpResultData = new JumpResult();
            // optInt coerces numeric text, so "2" becomes 2; non-numeric or missing values give 0.
            jumpResultData.setJumpType(params.optInt(KEY_TYPE, 0));
            jumpResultData.setTopCount(params.optString(KEY_TOP_COUNT, ""));
            jumpResultData.setTopCountUnit(params.optString(KEY_TOP_COUNT_UNIT, ""));

            JSONObject data1 = params.optJSONObject(KEY_DATA1);
            // When a data object is absent, its slot is left at whatever JumpResult holds by
            // default. Its count falls back to "--" and its description to "" when missing.
            if (data1 != null) {
                String count = data1.optString(KEY_COUNT, "--");
                String description = data1.optString(KEY_DESCRIPTION, "");
                jumpResultData.setLeft(new DesInfo(count, description));
            }

            JSONObject data2 = params.optJSONObject(KEY_DATA2);
            if (data2 != null) {
                String count = data2.optString(KEY_COUNT, "--");
                String description = data2.optString(KEY_DESCRIPTION, "");
                jumpResultData.setMiddle(new DesInfo(count, description));
            }

            JSONObject data3 = params.optJSONObject(KEY_DATA3);
            if (data3 != null) {
                String count3 = data3.optString(KEY_COUNT, "--");
                String description3 = data3.optString(KEY_DESCRIPTION, "");
                jumpResultData.setRight(new DesInfo(count3, description3));
            }

            jumpResultData.setShareTimeStr(params.optString(KEY_TIME, ""));
            // optBoolean also accepts the strings "true" and "false"; anything else gives false.
            jumpResultData.setAdvance(params.optBoolean(KEY_IS_ADVANCE, false));
            jumpResultData.setSportTitle(params.optString(KEY_SPORT_TITLE, ""));
            jumpResultData.setFromFe(true);
            // The whole result travels in the Intent, so JumpResult must be something createIntent
            // can pack.
            Intent intent = JumpShareActivity.Companion.createIntent(activity, jumpResultData);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final class Companion {
        private Companion() {

        }
    }

}
