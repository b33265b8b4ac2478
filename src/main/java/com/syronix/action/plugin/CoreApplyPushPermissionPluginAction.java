/*
 * Handles the applyPushPermission plugin call by asking IntentUtil to open the system notification
 * permission screen, then reporting a permission code through the callback. When that screen
 * opens, the result is 0 because the user's choice is not known yet. Otherwise the current
 * notification state is read and sent as 1 or 2.
 */
package com.syronix.action.plugin;

import android.app.Application;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_applyPushPermissionModel;
import com.syronix.hybrid.plugin.call.PluginCall;
import com.syronix.hybrid.util.IntentUtil;

/*
* 该class 为HYCore.applyPushPermission action的实现
*/
public final class CoreApplyPushPermissionPluginAction {

    public final void onPluginAction(PluginCall call, HYCore_applyPushPermissionModel.Param param, ResponseCallback<HYCore_applyPushPermissionModel.Result> callback) {
        Application application = AppContextHolder.getApplication();
        if (application != null) {
            IntentUtil intentUtil = IntentUtil.INSTANCE;
            Context app = (Context) application;
            // The returned flag decides which branch runs; the application context is used and the
            // PluginCall is not read here.
            boolean nativeManage = intentUtil.startNotificationPermissionManager(app);
            HYCore_applyPushPermissionModel.Result result = new HYCore_applyPushPermissionModel.Result();
            if (nativeManage) {
                //已打开通知权限管理
                result.permission = 0L;
            } else {
                // This fallback runs when the settings screen could not be opened, so the caller
                // still learns the present state.
                boolean enabled = NotificationManagerCompat.from(app).areNotificationsEnabled();
                //permission打开是1，关闭是2，弹窗设置无结果
                result.permission = enabled ? 1L : 2L;
            }
            callback.callback(result);
        }
    }
}
