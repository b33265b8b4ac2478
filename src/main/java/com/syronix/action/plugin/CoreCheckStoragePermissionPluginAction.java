/*
 * Answers a page's storage-permission query synchronously, using the base class's permission
 * helper with a permission name chosen by the running Android version.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_checkStoragePermissionModel;
import com.syronix.hybrid.plugin.call.PluginCall;

public class CoreCheckStoragePermissionPluginAction extends AbsPluginAction<HYCore_checkStoragePermissionModel.Param, HYCore_checkStoragePermissionModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_checkStoragePermissionModel.Param param, ResponseCallback<HYCore_checkStoragePermissionModel.Result> callback) {
        HYCore_checkStoragePermissionModel.Result result = new HYCore_checkStoragePermissionModel.Result();
        // On API level R (30) and above the query asks about READ_EXTERNAL_STORAGE, and below it
        // WRITE_EXTERNAL_STORAGE. For example, an API 29 device is checked for WRITE and an API 33
        // device for READ.
        result.permission = permission(call.getActivity(), false, android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R
                ? android.Manifest.permission.READ_EXTERNAL_STORAGE : android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        callback.callback(result);
    }
}
