/*
 * Reads the distribution channel from assets through the SDK holder, then initializes HTTP
 * settings in ServerConfig; getProcessType returns 0 instead of the inherited value.
 */
package com.dradenor.sports.base.tasks.init;

import com.homework.task.UnitTask;
import com.dradenor.sports.base.AppCore;
import com.dradenor.sports.base.ServerConfig;

/**
 * 基础参数初始化，
 */
public final class BaseParameterTask extends UnitTask {
    public BaseParameterTask() {
        super("BaseParameterTask");
    }

    @Override
    public void execute() {
        AppCore.sdk.readChannelFromAssets();
        ServerConfig.initHttp();
    }

    @Override
    public int getProcessType() {
        return 0;
    }
}
