/*
 * Reads a value that the storage action kept under saveKey and reports whether it was found.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_getStorageModel;
import com.syronix.hybrid.plugin.call.PluginCall;
import com.syronix.hybrid.storage.HybridStorage;

/** Reads what HYCore.storage kept: type "1" from memory, any other from disk; status 0 found, 1 not. */
public class CoreGetStoragePluginAction extends AbsPluginAction<HYCore_getStorageModel.Param, HYCore_getStorageModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_getStorageModel.Param param, ResponseCallback<HYCore_getStorageModel.Result> callback) {
        HYCore_getStorageModel.Result result = new HYCore_getStorageModel.Result();
        // The type compare is exact and null-tolerant: only the string "1" reads memory, and null
        // or any other type reads disk.
        result.data = "1".equals(param.saveType) ? HybridStorage.getMemory(param.saveKey) : HybridStorage.getDisk(param.saveKey);
        // Status depends only on whether data is null, so a missing key and a stored null both
        // give status 1.
        result.status = result.data == null ? 1 : 0;
        callback.callback(result);
    }
}
