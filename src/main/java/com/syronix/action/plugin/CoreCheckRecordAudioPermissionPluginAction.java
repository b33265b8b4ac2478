/*
 * Answers a page's microphone-permission query without any user interaction. The permission field
 * comes from the base class's permission helper for RECORD_AUDIO, and the callback fires before
 * the method returns.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_checkRecordAudioPermissionModel;
import com.syronix.hybrid.plugin.call.PluginCall;

public class CoreCheckRecordAudioPermissionPluginAction extends AbsPluginAction<HYCore_checkRecordAudioPermissionModel.Param, HYCore_checkRecordAudioPermissionModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_checkRecordAudioPermissionModel.Param param, ResponseCallback<HYCore_checkRecordAudioPermissionModel.Result> callback) {
        HYCore_checkRecordAudioPermissionModel.Result result = new HYCore_checkRecordAudioPermissionModel.Result();
        // Same helper and same false flag as the camera check; only the permission name differs.
        result.permission = permission(call.getActivity(), false, android.Manifest.permission.RECORD_AUDIO);
        callback.callback(result);
    }
}
