/*
 * Wraps device identity lookups through PrivateApis and DeviceTypeUtils, using the app-wide
 * context from AppContextHolder.
 */
package com.dradenor.sports.utils;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.DeviceTypeUtils;
import com.dradenor.privacy.PrivateApis;

public class DeviceIdentity {
    private static long lastCheckTime = 0;
    private static int cachedValue = -1;
    private static long lastSyncTime = 0;
    private static long lastUpdateTime = 0;

    public static String getAndroidId() {
        try {
            // An exception yields an empty string instead of propagating.
            return PrivateApis.getAndroidId(AppContextHolder.getContext());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getProviderName() {
        // The second argument is a fixed default label handed to PrivateApis.
        return PrivateApis.getProviderName(AppContextHolder.getContext(), "未知");
    }

    public static int getCachedType() {
        // The type is read once and memoized in cachedValue, where -1 means not yet read. If
        // getType itself returns -1, it is read again on every call.
        return cachedValue != -1 ? cachedValue : (cachedValue = DeviceTypeUtils.getType());
    }
}
