/*
 * Network checks under other names, passing to NetworkUtils2, which uses the application context
 * unless one is given.
 */
package com.baidu.homework.common.utils;

import android.content.Context;
import android.net.NetworkInfo;

/**
 * Network state; {@link NetworkUtils2} does the work.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        return NetworkUtils2.isNetworkConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        // Uses the given context; a null one falls back to the application context inside
        // activeInfo.
        NetworkInfo info = NetworkUtils2.activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return NetworkUtils2.isNetworkConnected();
    }

    public static boolean isWifiConnected() {
        // True only when the active network is connected and is Wi-Fi.
        return NetworkUtils2.isWifi();
    }
}
