/*
 * Called after every ActionCallback call of the same request.
 */
package com.homework.abtest.api;

import com.homework.abtest.ResultCode;

/**
 * Told once, on the main thread, when an experiment request has ended.
 */
public interface RequestCallback {
    void onResult(ResultCode code);
}
