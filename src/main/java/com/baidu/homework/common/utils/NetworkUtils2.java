/*
 * Reads the active network from ConnectivityManager and classifies it. Every check goes through
 * activeInfo, which falls back to the application context and returns null on any failure, so
 * answers become "not connected" or TYPE_NONE rather than exceptions. The deprecated NetworkInfo
 * API is used throughout, hence the suppression. getOperatorId reads the SIM operator from
 * TelephonyManager with the same guards.
 */
package com.baidu.homework.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.baidu.homework.base.AppContextHolder;

/**
 * Network state of the application context.
 */
@SuppressWarnings("deprecation")
public class NetworkUtils2 {

    /**
     * These are this class's own codes, not ConnectivityManager's type constants; getNetworkType
     * maps onto them.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_OTHER = 3;

    static NetworkInfo activeInfo(Context context) {
        // A null context means the application context.
        if (context == null) {
            context = AppContextHolder.getAppContext();
        }
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo gives null when there is no default network.
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable t) {
            return null;
        }
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = activeInfo(null);
        // An active network that is still connecting counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        // Same answer as isNetworkConnected.
        return isNetworkConnected();
    }

    /**
     * Same answer as isNetworkConnected.
     */
    public static boolean isConnected() {
        return isNetworkConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeInfo(null);
        // Only the active network counts: with Wi-Fi and mobile both up, only the default one can
        // answer true.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile() {
        NetworkInfo info = activeInfo(null);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** TYPE_NONE, TYPE_WIFI, TYPE_MOBILE or TYPE_OTHER. */
    public static int getNetworkType() {
        NetworkInfo info = activeInfo(null);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Example: an active ethernet connection maps to TYPE_OTHER.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return TYPE_MOBILE;
            default:
                return TYPE_OTHER;
        }
    }

    /** The SIM operator (MCC+MNC), "" when unknown. */
    public static String getOperatorId() {
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null operator from the service, or a missing service, becomes "".
            String op = tm == null ? null : tm.getSimOperator();
            return op == null ? "" : op;
        } catch (Throwable t) {
            return "";
        }
    }
}
