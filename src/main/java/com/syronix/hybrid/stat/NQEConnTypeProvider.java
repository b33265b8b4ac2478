package com.syronix.hybrid.stat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.homework.base.AppContextHolder;

/**
 * The connection type (wifi / mobile / none) that page stats carry.
 */
public final class NQEConnTypeProvider {

    public static final NQEConnTypeProvider INSTANCE = new NQEConnTypeProvider();

    private ConnectivityManager connectivityManager;

    private NQEConnTypeProvider() {
    }

    public void init() {
        Context context = AppContextHolder.getAppContext();
        if (context != null) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    @SuppressWarnings("deprecation")
    public String getConnType() {
        if (connectivityManager == null) {
            return "unknown";
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
