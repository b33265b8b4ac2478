/*
 * Answers the page's storage permission request. It asks for READ_EXTERNAL_STORAGE on Android R
 * (API 30) and above and WRITE_EXTERNAL_STORAGE below. The result is 0 when the permission is held
 * or has just been asked for, and -1 without an activity.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_applyStoragePermissionModel;
import com.syronix.hybrid.plugin.call.PluginCall;

public class CoreApplyStoragePermissionPluginAction extends AbsPluginAction<HYCore_applyStoragePermissionModel.Param, HYCore_applyStoragePermissionModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_applyStoragePermissionModel.Param param, ResponseCallback<HYCore_applyStoragePermissionModel.Result> callback) {
        HYCore_applyStoragePermissionModel.Result result = new HYCore_applyStoragePermissionModel.Result();
        result.permission = permission(call.getActivity(), true, android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R
                ? android.Manifest.permission.READ_EXTERNAL_STORAGE : android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        callback.callback(result);
    }
}
