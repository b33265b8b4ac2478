/*
 * Each getter passes through to AppCore, DeviceIdManager or DeviceInfoHelper; only the app id and
 * the enabled flag are fixed. This keeps the SDK's version and channel values the same as the ones
 * AppCore reads lazily and caches.
 */
package com.dradenor.sports.base;

import android.app.Activity;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.base.NetConfig;
import com.dradenor.sports.utils.DeviceIdManager;
import com.dradenor.util2.DeviceInfoHelper;

/**
 * Host-side values supplied to {@link AppContextHolder}.
 */
public class SportsHostConfig extends AppContextHolder.Config {

    @Override
    public String getVersionName() {
        return AppCore.getVersionName();
    }

    @Override
    public int getVersionCode() {
        return AppCore.getVersionCode();
    }

    @Override
    public boolean isReleaseBuild() {
        return AppCore.isReleaseBuild();
    }

    @Override
    public boolean isQaBuild() {
        return AppCore.isQaBuild();
    }

    @Override
    public String getUmsChannel() {
        return AppCore.getUmsChannel();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getChannel() {
        return AppCore.getChannel();
    }

    @Override
    public Activity getCurrentActivity() {
        return AppCore.getCurrentActivity();
    }

    @Override
    public String getDeviceId() {
        // Comes from DeviceIdManager, not from the AppCore.deviceId field that initModules fills.
        return DeviceIdManager.INSTANCE.getDeviceId();
    }

    @Override
    public String getDeviceInfo() {
        // Relies on AppCore.getApplication, which stays null until AppCore.init has run.
        return DeviceInfoHelper.Companion.getDeviceInfo(AppCore.getApplication());
    }

    @Override
    public String getAppId() {
        return "bfsports";
    }

    @Override
    public NetConfig getNetConfig() {
        // A new SportsNetConfig is built on every call.
        return new SportsNetConfig();
    }

}
