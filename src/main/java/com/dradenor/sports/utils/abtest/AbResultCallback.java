/*
 * Completes a requestABTestInfo call: whatever ResultCode arrives, success or failure, the
 * caller's callback receives null, so callers read results through the ABTestUtil getters.
 */
package com.dradenor.sports.utils.abtest;

import com.baidu.homework.base.ResponseCallback;
import com.homework.abtest.ResultCode;
import com.homework.abtest.api.RequestCallback;

public final class AbResultCallback implements RequestCallback {
    final ResponseCallback<Object> callback;

    AbResultCallback(ResponseCallback<Object> callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(ResultCode code) {
        this.callback.callback(null);
    }
}
