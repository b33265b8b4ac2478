/*
 * Reports to the web page, as 1 or 0 in request order, whether each permission named in
 * "permissions" is granted.
 */
package com.dradenor.sports.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.dradenor.permission.PermissionUtils;
import com.dradenor.sports.common.notification.NotificationHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检查权限
 */
@FeAction(name = "app_zyb_getPermissions")
public final class CheckPermissions extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject jsonObject, HybridWebView.ReturnCallback returnCallback) {
        if(activity ==null || jsonObject == null){
            return;
        }
        try{
        JSONArray permissions = jsonObject.optJSONArray("permissions");
        // A missing array is treated as empty, so the reply is {"result": []}.
        if(permissions == null){
            permissions = new JSONArray();
        }
        Integer[] results = new Integer[permissions.length()];
        for (int i = 0; i < permissions.length(); i++) {
            String permission = permissions.getString(i);
            // This name is answered from NotificationHelper's enabled state rather than from
            // PermissionUtils. For ["android.permission.CAMERA",
            // "android.permission.Notifications"], with the camera granted and notifications off,
            // the reply is {"result": [1, 0]}.
            if ("android.permission.Notifications".equals(permission)) {
                results[i] = NotificationHelper.INSTANCE.isEnabled() ? 1 : 0;
            } else {
                results[i] = PermissionUtils.hasPermission(activity, permission) ? 1 : 0;
            }
        }
        JSONObject result = new JSONObject();
        JSONArray resultArr = new JSONArray();
        for (Integer it: results) {
            resultArr.put(it);
        }
        result.put("result", resultArr);
            if (returnCallback != null) {
                returnCallback.call(result);
            }
        }catch(Exception e){}
    }
}
