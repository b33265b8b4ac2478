/*
 * Answers the page's camera permission request. The result is 0 when the camera permission is held
 * or has just been asked for, and -1 when the call has no activity. The answer goes out before the
 * user responds to any dialog.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_applyCameraPermissionModel;
import com.syronix.hybrid.plugin.call.PluginCall;

public class CoreApplyCameraPermissionPluginAction extends AbsPluginAction<HYCore_applyCameraPermissionModel.Param, HYCore_applyCameraPermissionModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_applyCameraPermissionModel.Param param, ResponseCallback<HYCore_applyCameraPermissionModel.Result> callback) {
        HYCore_applyCameraPermissionModel.Result result = new HYCore_applyCameraPermissionModel.Result();
        result.permission = permission(call.getActivity(), true, android.Manifest.permission.CAMERA);
        callback.callback(result);
    }
}
