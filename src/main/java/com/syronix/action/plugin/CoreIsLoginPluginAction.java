/*
 * Reports the host login bridge's current state synchronously, under three result field names.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_isLoginModel;
import com.syronix.export.HybridManager;
import com.syronix.export.ILoginExport;
import com.syronix.hybrid.plugin.call.PluginCall;

/** The host's login state: isLogin, res and result 1 when logged in, else 0. */
public class CoreIsLoginPluginAction extends AbsPluginAction<HYCore_isLoginModel.Param, HYCore_isLoginModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_isLoginModel.Param param, ResponseCallback<HYCore_isLoginModel.Result> callback) {
        ILoginExport login = HybridManager.getInstance().getHost().getBridge().getLogin();
        HYCore_isLoginModel.Result result = new HYCore_isLoginModel.Result();
        // The chained assignment gives isLogin, res and result the same value. A missing login
        // bridge counts as logged out.
        result.isLogin = result.res = result.result = login != null && login.isLogin() ? 1 : 0;
        callback.callback(result);
    }
}
