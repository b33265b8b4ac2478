/*
 * Answers a page's camera-permission query without any user interaction. The result's permission
 * field is filled from the base class's permission helper for CAMERA, and the callback fires
 * before the method returns.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_checkCameraPermissionModel;
import com.syronix.hybrid.plugin.call.PluginCall;

public class CoreCheckCameraPermissionPluginAction extends AbsPluginAction<HYCore_checkCameraPermissionModel.Param, HYCore_checkCameraPermissionModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_checkCameraPermissionModel.Param param, ResponseCallback<HYCore_checkCameraPermissionModel.Result> callback) {
        HYCore_checkCameraPermissionModel.Result result = new HYCore_checkCameraPermissionModel.Result();
        // The false argument is passed unchanged to AbsPluginAction's helper, which decides its
        // meaning.
        result.permission = permission(call.getActivity(), false, android.Manifest.permission.CAMERA);
        callback.callback(result);
    }
}
