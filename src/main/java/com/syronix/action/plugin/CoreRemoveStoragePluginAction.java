/*
 * Deletes a stored value by writing null under saveKey, and always answers with an empty result.
 */
package com.syronix.action.plugin;

import com.baidu.homework.base.ResponseCallback;
import com.syronix.action.model.HYCore_removeStorageModel;
import com.syronix.hybrid.plugin.call.PluginCall;
import com.syronix.hybrid.storage.HybridStorage;

/** Removes what HYCore.storage kept under saveKey: type "1" from memory, any other from disk. */
public class CoreRemoveStoragePluginAction extends AbsPluginAction<HYCore_removeStorageModel.Param, HYCore_removeStorageModel.Result> {
    @Override
    public void onPluginAction(PluginCall call, HYCore_removeStorageModel.Param param, ResponseCallback<HYCore_removeStorageModel.Result> callback) {
        // The type choice matches the read action: only "1" means memory. After removal, a read of
        // the key reports status 1.
        if ("1".equals(param.saveType)) {
            HybridStorage.putMemory(param.saveKey, null);
        } else {
            HybridStorage.putDisk(param.saveKey, null);
        }
        callback.callback(new HYCore_removeStorageModel.Result());
    }
}
