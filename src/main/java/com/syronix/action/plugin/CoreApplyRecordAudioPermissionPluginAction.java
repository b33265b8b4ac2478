/*
 * Answers the page's microphone permission request. The result is 0 when RECORD_AUDIO is held or
 * has just been asked for, and -1 when the call has no activity. The answer goes out before the
 * user responds to any dialog.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_applyRecordAudioPermissionModel;
import com.syronix.hybrid.plugin.call.PluginCall;

public class CoreApplyRecordAudioPermissionPluginAction extends AbsPluginAction<HYCore_applyRecordAudioPermissionModel.Param, HYCore_applyRecordAudioPermissionModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_applyRecordAudioPermissionModel.Param param, ResponseCallback<HYCore_applyRecordAudioPermissionModel.Result> callback) {
        HYCore_applyRecordAudioPermissionModel.Result result = new HYCore_applyRecordAudioPermissionModel.Result();
        result.permission = permission(call.getActivity(), true, android.Manifest.permission.RECORD_AUDIO);
        callback.callback(result);
    }
}
