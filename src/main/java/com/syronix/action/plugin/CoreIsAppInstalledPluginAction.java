/*
 * Reports, synchronously, whether any installed activity can open the page's URL.
 */
package com.syronix.action.plugin;

import android.content.Intent;
import android.net.Uri;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_isAppInstalledModel;
import com.syronix.hybrid.plugin.call.PluginCall;

/** isInstalled 1 when an installed app opens the url (its scheme), else 0. */
public class CoreIsAppInstalledPluginAction extends AbsPluginAction<HYCore_isAppInstalledModel.Param, HYCore_isAppInstalledModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_isAppInstalledModel.Param param, ResponseCallback<HYCore_isAppInstalledModel.Result> callback) {
        HYCore_isAppInstalledModel.Result result = new HYCore_isAppInstalledModel.Result();
        result.isInstalled = param.url != null && !AppContextHolder.getAppContext().getPackageManager()
                .queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse(param.url)), 0).isEmpty() ? 1 : 0;
        callback.callback(result);
    }
}
