/*
 * Saves a string value under a key for a hybrid plugin call, in memory when saveType is "1" or on
 * disk when it is "2", and reports the outcome as status 1 or 0.
 */
package com.syronix.action.plugin;

import android.text.TextUtils;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_storageModel;
import com.syronix.hybrid.plugin.call.PluginCall;
import com.syronix.hybrid.storage.HybridStorage;

public class CoreStoragePluginAction {

    public void onPluginAction(PluginCall pluginCall, HYCore_storageModel.Param param, ResponseCallback<HYCore_storageModel.Result> callback) {
        if (param != null) {
            String saveKey = param.saveKey;
            String saveType = param.saveType;
            String saveData = param.saveData;
            boolean success = false;
            // Any other saveType, including null, stores nothing and yields status 0; a null param
            // returns without calling the callback.
            if (TextUtils.equals(saveType, "1")) {
                HybridStorage.putMemory(saveKey, saveData);
                success = true;
            } else if (TextUtils.equals(saveType, "2")) {
                HybridStorage.putDisk(saveKey, saveData);
                success = true;
            }
            HYCore_storageModel.Result result = new HYCore_storageModel.Result();
            result.status = success ? 1L : 0L;
            callback.callback(result);
        }
    }
}
