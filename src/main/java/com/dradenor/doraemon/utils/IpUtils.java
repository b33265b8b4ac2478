package com.dradenor.doraemon.utils;

import android.content.Context;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.utils.TextUtil;
import com.dradenor.base.ExceptionReporter;

public class IpUtils {

    private static final String sDefaultIpAddress = "0.0.0.0";

    private static String getIpAddress(Context context) {
        // 不获取地址，始终返回 null
        return null;
    }

    public static String getIpAddress() {
        String ipAddress = "";
        try {
            ipAddress = getIpAddress(AppContextHolder.getContext());
        } catch (Exception e) {
            // Exceptions are reported only when AppContextHolder.isDebug() is true; otherwise they
            // are swallowed and the default address is used.
            if (AppContextHolder.isDebug())
                ExceptionReporter.report(e);
        }
        if (TextUtil.isEmpty(ipAddress)) {
            ipAddress = sDefaultIpAddress;
        }
        return ipAddress;
    }
}
