/*
 * Opens the debugger for the activity behind a hybrid plugin call, using the debugger entry held
 * in the HybridManager config; when no entry is configured, the call is reported as an action not
 * found instead.
 */
package com.syronix.action.plugin;

import android.app.Activity;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_showDebugerModel;
import com.syronix.export.HybridManager;
import com.syronix.export.IDebugExport;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * 打开调试入口，未注册时按未找到处理
 */
public class CoreShowDebuggerPluginAction {

    public void onPluginAction(PluginCall pluginCall, HYCore_showDebugerModel.Param param, ResponseCallback<HYCore_showDebugerModel.Result> callback) {
        Activity activity = pluginCall.getActivity();
        IDebugExport v8Entry = HybridManager.getInstance().getConfig().getDebuggerEntry();
        if (v8Entry == null) {
            pluginCall.onActionNotFound();
        } else {
            v8Entry.openDebug(activity);
        }
    }
}
