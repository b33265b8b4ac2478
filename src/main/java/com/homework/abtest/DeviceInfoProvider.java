/*
 * Supplies device details from the platform build info and from network utilities. The OS name and
 * the client type are both the fixed string android.
 */
package com.homework.abtest;

import android.os.Build;

import com.baidu.homework.common.utils.NetworkUtils2;
import com.homework.abtest.params.DeviceParams;

public final class DeviceInfoProvider implements DeviceParams {

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getNetworkType() {
        // Maps network codes to labels: no network and unrecognised codes give others, and codes
        // 2, 3 and 4 give 2G, 3G and 4G. For example, a code of 3 that matches neither the none
        // nor the wifi constant yields 3G.
        String name;
        int networkType = NetworkUtils2.getNetworkType();
        if (networkType == NetworkUtils2.TYPE_NONE) {
            name = "others";
        } else if (networkType == NetworkUtils2.TYPE_WIFI) {
            name = "wifi";
        } else {
            name = networkType != 2 ? networkType != 3 ? networkType != 4 ? "others" : "4G" : "3G" : "2G";
        }
        return name;
    }

    @Override
    public String getOperatorId() {
        return NetworkUtils2.getOperatorId();
    }

    @Override
    public String getOsName() {
        return "android";
    }

    @Override
    public String getClientType() {
        return "android";
    }
}
