/*
 * Startup task whose only work is the DeviceIdManager.init call; the two overrides keep it to the
 * main process and tell the startup not to wait for it.
 */
package com.dradenor.sports.base.crash;

import com.homework.startup.task.PreStatus;
import com.dradenor.sports.utils.DeviceIdManager;

/**
 * Requests the device id from the device-id service (DeviceIdManager) on a worker thread; the
 * host config reads it from there (it is not AppCore.deviceId).
 */
public final class DeviceIdTask extends PreStatus {

    public DeviceIdTask() {
        super("DeviceIdTask");
    }

    @Override
    public int getProcessType() {
        return PROCESS_MAIN;
    }

    @Override
    public boolean needWait() {
        return false;
    }

    @Override
    public void execute() {
        DeviceIdManager.INSTANCE.init();
    }
}
