package com.syronix.action.plugin;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * A plugin action: runs with the page's Param and answers with a Result.
 */
public abstract class AbsPluginAction<P, R> {
    public abstract void onPluginAction(PluginCall pluginCall, P param, ResponseCallback<R> callback);
}
