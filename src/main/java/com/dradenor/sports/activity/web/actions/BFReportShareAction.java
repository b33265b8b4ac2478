/*
 * Opens the poster share screen when the web page sends "app_bfyd_report_share". A non-empty
 * shareURL is required, while scene defaults to 0 and medalId to an empty string. All three values
 * go into the intent built by CommonHybridShareActivity. Nothing is sent back through the
 * callback.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.sports.activity.share.CommonHybridShareActivity;

import org.json.JSONObject;

@FeAction(name = "app_bfyd_report_share")
public final class BFReportShareAction extends WebAction {

    public static final Companion Companion = new Companion();

    /**
     * 海报链接
     */
    public static final String KEY_SHARE_URL = "shareURL";
    /**
     * 展示的勋章id
     */
    public static final String KEY_MEDAL_ID = "medalId";
    /**
     * 活动场景，默认为0
     */
    public static final String KEY_SCENE = "scene";


    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.ReturnCallback returnCallback) {
        if (activity == null || jsonObject == null) {
            return;
        }
        try {
            String shareUrl = jsonObject.optString(KEY_SHARE_URL, "");
            // An empty or missing shareURL ends the request silently.
            if (!TextUtils.isEmpty(shareUrl)) {
                int scene = jsonObject.optInt(KEY_SCENE, 0);
                String medalId = jsonObject.optString(KEY_MEDAL_ID, "");
                CommonHybridShareActivity.Companion companion = CommonHybridShareActivity.INSTANCE;
                Context context = activity;
                activity.startActivity(companion.createIntent(context, shareUrl, scene, medalId));
            }
        } catch (Exception e) {
            // Any exception while building or starting the intent is only logged.
            e.printStackTrace();
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
