/*
 * Receives the device id from DidClient and stores it as the "did" common parameter in both
 * NetCallbacks and EventLogger, so later requests and logged events carry it.
 */
package com.dradenor.sports.utils;

import android.content.Context;

import com.baidu.device.DidData;
import com.baidu.device.DidListener;
import com.baidu.homework.common.net.NetCallbacks;
import com.dradenor.stat.core.EventLogger;

public final class DidCallback implements DidListener {
    DidCallback() {
    }

    @Override
    public void onDidReceived(Context context, DidData didData) {
        NetCallbacks.putCommonParam("did", didData.getDid());
        EventLogger.INSTANCE.putCommonParam("did", didData.getDid());
    }
}
