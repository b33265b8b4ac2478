/*
 * Handles a page's request to open permission settings. It scans the request's permissions array,
 * then chooses between IntentUtil's notification page and the system app-details screen. Finally
 * it tells the page whether a settings screen was started.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.syronix.hybrid.util.IntentUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置权限: opens the system page where the asked permissions are switched on — the notification
 * settings for "android.permission.Notifications", else the app's settings page.
 * Answers {"result":1} when a settings page opened, {"result":0} otherwise.
 */
@FeAction(name = "app_zyb_setPermissions")
public final class SettingPermission extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.ReturnCallback returnCallback) throws JSONException {
        // With no activity it returns without calling back, so the page gets no answer.
        if (activity == null) {
            return;
        }
        boolean notifications = false;
        // A missing object or array, or an array without the notification entry, leads to the app
        // settings page.
        JSONArray permissions = jsonObject == null ? null : jsonObject.optJSONArray("permissions");
        if (permissions != null) {
            for (int i = 0; i < permissions.length(); i++) {
                // The entry may sit at any position; other entries are ignored.
                if ("android.permission.Notifications".equals(permissions.optString(i))) {
                    notifications = true;
                }
            }
        }
        boolean opened;
        if (notifications) {
            // The result is whatever IntentUtil reports.
            opened = IntentUtil.INSTANCE.startNotificationPermissionManager(activity);
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            // startActivity throws when no activity handles the intent; that becomes result 0
            // instead of failing the action.
            try {
                activity.startActivity(intent);
                opened = true;
            } catch (Exception e) {
                opened = false;
            }
        }
        // With a null callback the settings page still opens, but nothing is reported.
        if (returnCallback != null) {
            JSONObject result = new JSONObject();
            result.put("result", opened ? 1 : 0);
            returnCallback.call(result);
        }
    }
}
