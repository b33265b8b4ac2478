/*
 * Answers the checkPushPermission plugin call by reading whether the app's notifications are
 * enabled and returning that as a code, without opening any settings screen.
 */
package com.syronix.action.plugin;

import android.app.Application;
import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_checkPushPermissionModel;
import com.syronix.hybrid.plugin.call.PluginCall;

/*
* 该class 为HYCore.checkPushPermission action的实现
*/
public final class CoreCheckPushPermissionPluginAction {

    public final void onPluginAction(PluginCall call, HYCore_checkPushPermissionModel.Param params, ResponseCallback<HYCore_checkPushPermissionModel.Result> callback) {
        Application application = AppContextHolder.getApplication();
        Context context;
        if (application != null) {
            context = (Context) application;
            HYCore_checkPushPermissionModel.Result result = new HYCore_checkPushPermissionModel.Result();
            // NotificationManagerCompat reports the app-wide notification switch for the
            // application context. The same 1 and 2 codes are used by the applyPushPermission
            // action, which adds 0 for an opened settings screen.
            boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
            //permission打开是1 关闭是2
            result.permission = enabled ? 1L : 2L;
            callback.callback(result);
        }
    }

}
