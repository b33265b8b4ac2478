/*
 * Hides the loading view of the container behind a JS call. Calls of other PluginCall types, or
 * calls without a container, do nothing, and the callback is never invoked.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_removeLoadingModel;
import com.syronix.hybrid.plugin.call.JSPluginCall;
import com.syronix.hybrid.plugin.call.PluginCall;
import com.syronix.page.LoadViewController;

/**
 * <p>
 * 描述:用于管理隐藏loading状态的Action
 *
 */

public class CoreRemoveLoadingPluginAction extends AbsPluginAction<HYCore_removeLoadingModel.Param, HYCore_removeLoadingModel.Result> {
    @Override
    public void onPluginAction(PluginCall pluginCall, HYCore_removeLoadingModel.Param param, ResponseCallback<HYCore_removeLoadingModel.Result> callback) {
        // Only a JSPluginCall exposes the LoadViewController container here; param is not read.
        if(pluginCall instanceof JSPluginCall){
            JSPluginCall jsPluginCall = (JSPluginCall) pluginCall;
            LoadViewController baseHybridInterface = jsPluginCall.getBaseHybridInterface();
            if(baseHybridInterface != null){
                baseHybridInterface.hideLoadView();
            }

        }
    }
}
