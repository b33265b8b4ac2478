/*
 * Holds the process-wide settings read by the rest of the package: the debug flag, host, device
 * info and custom params. Every field is static, so the singleton's getters and setters all share
 * one copy, and a later setter call overwrites the earlier value.
 */
package com.homework.abtest;

import com.homework.abtest.api.CustomParams;
import com.homework.abtest.params.DeviceParams;

public final class AbTestConfig {
    public static final AbTestConfig instance = new AbTestConfig();
    private static DeviceParams deviceInfo;
    private static boolean debug;
    private static CustomParams customParams;
    /**
     * Host and region start as empty strings and the version numbers start at zero. Of these, only
     * host has a setter in this class.
     */
    private static String host = "";
    private static String region = "";
    private static int versionMajor;
    private static int versionMinor;

    private AbTestConfig() {
    }

    public final DeviceParams getDeviceInfo() {
        return deviceInfo;
    }

    public final void setDeviceInfo(DeviceParams deviceParams) {
        deviceInfo = deviceParams;
    }

    public final void setCustomParams(CustomParams params) {
        customParams = params;
    }

    public final CustomParams getCustomParams() {
        return customParams;
    }

    public final void setHost(String url) {
        host = url;
    }

    public final String getHost() {
        return host;
    }

    public final String getRegion() {
        return region;
    }

    public final void setDebug(boolean enabled) {
        debug = enabled;
    }

    public final boolean isDebug() {
        return debug;
    }

    public final int getVersionMajor() {
        return versionMajor;
    }

    public final int getVersionMinor() {
        return versionMinor;
    }
}
