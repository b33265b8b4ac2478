/*
 * Starts the host's login flow and answers once the login screen returns. When no flow is needed
 * or possible, it answers immediately. Both paths use answer, which copies one boolean into three
 * fields.
 */
package com.syronix.action.plugin;

import android.app.Activity;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_loginModel;
import com.syronix.export.HybridManager;
import com.syronix.export.ILoginExport;
import com.syronix.hybrid.plugin.call.PluginCall;

/**
 * Opens the host's login unless the user is logged in, and answers when the login screen returns:
 * isLogin, res and result 1 when logged in, else 0.
 */
public class CoreLoginPluginAction extends AbsPluginAction<HYCore_loginModel.Param, HYCore_loginModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_loginModel.Param param, final ResponseCallback<HYCore_loginModel.Result> callback) {
        final ILoginExport login = HybridManager.getInstance().getHost().getBridge().getLogin();
        Activity activity = call.getActivity();
        // Without a bridge the answer is 0. If the user is already logged in, or the activity or
        // page callback is missing, the answer is the current state and no login screen opens.
        if (login == null || login.isLogin() || activity == null || call.getCallback() == null) {
            answer(callback, login != null && login.isLogin());
            return;
        }
        // When the screen returns, the state is read again and the result code is ignored, so a
        // cancelled login answers 0 unless the user became logged in some other way.
        int requestCode = awaitResult(call, (page, res) -> answer(callback, login.isLogin()));
        // param.fr is forwarded to the host unchanged, together with the code tied to the handler
        // above.
        login.login(activity, param.fr, requestCode);
    }

    private static void answer(ResponseCallback<HYCore_loginModel.Result> callback, boolean isLogin) {
        HYCore_loginModel.Result result = new HYCore_loginModel.Result();
        result.isLogin = result.res = result.result = isLogin ? 1 : 0;
        callback.callback(result);
    }
}
