/*
 * Asks the launcher helper to open a WeChat mini program and reports whether the request went out.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.ResponseCallback;
import com.dradenor.sports.utils.MiniProgramLauncher;
import com.syronix.action.model.HYCore_openWxAppletModel;
import com.syronix.hybrid.plugin.call.PluginCall;

/** Asks WeChat to open the mini program: errNo 0 when asked, 1 when WeChat is missing or refuses. */
public class CoreOpenWxAppletPluginAction extends AbsPluginAction<HYCore_openWxAppletModel.Param, HYCore_openWxAppletModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_openWxAppletModel.Param param, ResponseCallback<HYCore_openWxAppletModel.Result> callback) {
        HYCore_openWxAppletModel.Result result = new HYCore_openWxAppletModel.Result();
        // type is truncated to int. A false return sets errNo 1 and the fixed message; a true
        // return leaves the Result's defaults.
        if (!MiniProgramLauncher.launch(call.getActivity(), "YOUR_WX_APP_ID", param.userName, param.path, (int) param.type)) {
            result.errNo = 1;
            result.errMsg = "WeChat not installed";
        }
        callback.callback(result);
    }
}
