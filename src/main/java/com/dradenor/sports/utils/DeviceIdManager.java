/*
 * Starts an asynchronous device-id request through DidClient and exposes the id DidClient
 * currently holds. init registers DidCallback, which publishes the id as a common parameter once
 * it arrives.
 */
package com.dradenor.sports.utils;

import android.app.Application;

import com.baidu.device.DidClient;
import com.dradenor.sports.base.AppCore;

public final class DeviceIdManager {
    public static final DeviceIdManager INSTANCE = new DeviceIdManager();

    private DeviceIdManager() {
    }

    public final void init() {
        // Any failure while preparing or requesting is swallowed, so init never throws to its
        // caller.
        try {
            DidClient client = DidClient.INSTANCE.prepare().setAppInfo("bfsports", "-1");
            Application application = AppCore.getApplication();
            client.requestDid(application, new DidCallback());
        } catch (Throwable unused) {
        }
    }

    public final String getDeviceId() {
        return DidClient.INSTANCE.getDid();
    }
}
