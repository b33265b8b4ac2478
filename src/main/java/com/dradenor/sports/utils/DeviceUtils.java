/*
 * Reads Build fields and turns a null into an empty string, so callers can put the values into
 * reports without checks.
 */
package com.dradenor.sports.utils;

import android.os.Build;
import android.text.TextUtils;

/**
 * The device's model and the ABIs it runs.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The supported ABIs, most preferred first, joined with commas. */
    public static String getSupportedAbis() {
        String[] abis = Build.SUPPORTED_ABIS;
        // Example: arm64-v8a and armeabi-v7a give "arm64-v8a,armeabi-v7a".
        return abis == null ? "" : TextUtils.join(",", abis);
    }

    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
