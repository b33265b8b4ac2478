/*
 * Fixed-value AppInfo that AppInfoProxy holds until an app-supplied AppInfo is installed; every
 * method returns a constant, and the class keeps no state.
 */
package com.dradenor.core.app.info;

public final class DefaultAppInfo implements AppInfo {

    @Override
    public String getVersionName() {
        return "0.0.0";
    }

    @Override
    public int getVersionCode() {
        return 0;
    }

    @Override
    public boolean isValid() {
        // Reports valid, which matches the default documented on AppInfo.isValid.
        return true;
    }

    @Override
    public boolean isDebug() {
        // Reports non-debug, so AppFacade.isDebug() is false before initialization when assertions
        // are off.
        return false;
    }

    @Override
    public String getDeviceId() {
        return "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa|0";
    }

    @Override
    public String getChannel() {
        return "unknown";
    }

    @Override
    public String getProductName() {
        return "unknown";
    }

    @Override
    public String getAppKey() {
        return "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
    }

    @Override
    public String getSecretKey() {
        return "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
    }
}
